/*
 * Image options for LoadingOverlay.setImgOption: an image type plus a top margin and a size, where
 * -1 keeps the layout's own value.
 */
package com.ss.android.article.base.ui;

public final class NoDataViewImages
{
  NoDataViewFactory$ImgType type;
  int marginTop = -1;
  int height = -1;
  int width = -1;
  
  private NoDataViewImages() {}
  
  /**
   * Same as create but with marginTop 0, which clears all of the image's margins.
   */
  public static NoDataViewImages createWithZeroMargin(NoDataViewFactory$ImgType paramImgType)
  {
    NoDataViewImages localNoDataViewImages = new NoDataViewImages();
    localNoDataViewImages.type = paramImgType;
    localNoDataViewImages.marginTop = 0;
    return localNoDataViewImages;
  }
  
  public static NoDataViewImages create(NoDataViewFactory$ImgType paramImgType)
  {
    NoDataViewImages localNoDataViewImages = new NoDataViewImages();
    localNoDataViewImages.type = paramImgType;
    return localNoDataViewImages;
  }
}
