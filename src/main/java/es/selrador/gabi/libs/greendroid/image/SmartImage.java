/*
 * Contract for image sources that produce a Bitmap when given a Context.
 */
package es.selrador.gabi.libs.greendroid.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage
{
	public Bitmap getBitmap(Context context);
}
