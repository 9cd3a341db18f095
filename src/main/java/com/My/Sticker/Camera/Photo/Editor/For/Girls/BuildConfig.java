package com.My.Sticker.Camera.Photo.Editor.For.Girls;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.NinjaPhotoEditor.FashionPhotoMontage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comNinjaPhotoEditorFashionPhotoMontage";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
