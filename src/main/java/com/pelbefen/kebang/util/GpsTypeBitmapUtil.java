/*
 * Builds Google Maps marker icons for a tracked device. A trimmed type code picks a base pin and
 * an overlay icon. The pin is rotated to the nearest 45-degree step of a heading string, and the
 * overlay is drawn upright at its centre. Unknown type codes get a fixed fallback marker.
 * getDirectionScale does the heading snapping, and a null type or direction throws
 * NullPointerException.
 */
package com.pelbefen.kebang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.pelbefen.GoogleEN.kebang.R;

public class GpsTypeBitmapUtil {

	/**
	 * Each array holds the base pin at index 0 and the overlay drawn at its centre at index 1; all
	 * five share the same base pin.
	 */
	private static final int[] carArray = {R.drawable.pin_car,R.drawable.pin_car_icon};
	private static final int[] moterArray = {R.drawable.pin_car,R.drawable.gpsmotorcycle};
	private static final int[] bikeArray = {R.drawable.pin_car,R.drawable.gpsbicycle};
	private static final int[] personArray = {R.drawable.pin_car,R.drawable.pin_person_icon};
	private static final int[] petArray = {R.drawable.pin_car,R.drawable.pin_pet_icon};
	
	public static BitmapDescriptor getGpsTypeBitmap(Context mContext,String direction,String type){
		BitmapDescriptor resultBitmap = null;
		int[] tempArray = null;
		if(type.trim().equals("1")){
			tempArray = carArray;
		}else if(type.trim().equals("3")){
			tempArray = moterArray;
		}else if(type.trim().equals("4")){
			tempArray = bikeArray;
		}else if(type.trim().equals("0")){
			tempArray = personArray;
		}else if(type.trim().equals("2")){
			tempArray = petArray;
		}
		if(tempArray != null){
			// The decoded base pin is copied into a mutable ARGB_8888 bitmap before it is rotated
			// and drawn on.
			Bitmap mBitmap = BitmapFactory.decodeResource(mContext.getResources(), tempArray[0]).copy(Bitmap.Config.ARGB_8888, true);
			Bitmap pinIcon = BitmapFactory.decodeResource(mContext.getResources(), tempArray[1]);
			Matrix matrix = new Matrix();
			 try{
				 // Only the pin is rotated; the overlay is drawn later without the matrix. For
				 // example, direction "100" snaps to 90 degrees.
				 float directionScale = getDirectionScale(direction);
				 matrix.postRotate(directionScale);
			 }catch (NumberFormatException e) {
				 e.printStackTrace();
			 }
			// A 45-degree rotation enlarges the bounding box, so the overlay position below
			// re-reads the width and height of this new bitmap. The filter flag smooths the
			// rotated edges.
			mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);  
			Paint paint = new Paint();
			Canvas canvas = new Canvas(mBitmap);
			canvas.drawBitmap(mBitmap, 0, 0, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			// The overlay is centred using integer division: a 60x80 rotated pin and a 30x30 icon
			// put the icon at (15, 25). SRC_OVER keeps the pin visible under the icon's
			// transparent pixels.
			canvas.drawBitmap(pinIcon, (mBitmap.getWidth()-pinIcon.getWidth())/2, (mBitmap.getHeight()-pinIcon.getHeight())/2, paint);
			resultBitmap = BitmapDescriptorFactory.fromBitmap(mBitmap);
		}else{	
			// Used for any type other than "0" to "4", with no rotation applied.
			resultBitmap = BitmapDescriptorFactory.fromResource(R.drawable.gps_mark_01);
		}
		return resultBitmap;
		
		
	}
	
	
	/**
	 * Parses the heading in degrees and snaps it to the nearest 45-degree step, with the western
	 * half returned as negative angles. Unparseable text is logged and treated as 0. For example,
	 * 250 falls in [247.5, 292.5) and gives -90, and 340 wraps to 0.
	 */
	private  static float getDirectionScale(String uploadStatus){
		float tempScale = 0;
		try{
			tempScale = Float.parseFloat(uploadStatus.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Any value below 22.5, including negative headings, and any value of 337.5 or more, such
		// as 400, maps to 0.
		if(tempScale>=337.5 || tempScale<22.5){
			return 0;
		}else if(tempScale<67.5 && tempScale >=22.5){
			return 45;
		}else if(tempScale<112.5 && tempScale >=67.5){
			return 90;
		}else if(tempScale<157.5 && tempScale >=112.5){
			return 135;
		}else if(tempScale<202.5 && tempScale >=157.5){
			return 180;
		}else if(tempScale<247.5 && tempScale >=202.5){
			return -135;
		}else if(tempScale<292.5 && tempScale >=247.5){
			return -90;
		}else if(tempScale<337.5 && tempScale >=292.5){
			return -45;
		}else{
			return 0;
		}
		
	}
	
	
}
