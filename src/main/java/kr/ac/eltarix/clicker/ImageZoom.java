/*
 * Displays a QR code for the "barcodeID" Intent extra at full screen brightness, with FLAG_SECURE
 * set on the window. encodeAsBitmap turns the text into a ZXing BitMatrix, asking for UTF-8
 * through guessAppropriateEncoding only when a character needs it, then paints the matrix into an
 * ARGB bitmap pixel by pixel. LogBitmap is a separate AsyncTask that downloads an image from a URL
 * and shows it in the same ImageView.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.InputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageZoom extends Activity {
	ImageView img;
	String Tag = "CHECK!";
	Bitmap myBitmap;
	LCCommon LC = new LCCommon();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LC.MenuSetting(ImageZoom.this);
		
		ClickerMain.actList.add(ImageZoom.this);
		LC.actLists = ClickerMain.actList;
		
		img = (ImageView) findViewById(R.id.zoomImg);

		Intent intent = getIntent();
		String barcodeID = intent.getStringExtra("barcodeID");
		
		WindowManager.LayoutParams params = getWindow().getAttributes();  
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL; //0~1    1.0이 최대 밝기    
		getWindow().setAttributes(params);   
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);   
		
		Bitmap bitmap = null;

		try {
			// A missing extra or an unsupported format makes this return null, and
			// setImageBitmap(null) leaves the view empty.
			bitmap = encodeAsBitmap(barcodeID, BarcodeFormat.QR_CODE, 300, 300); 
			img.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
	}

	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	
	Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
		String contentsToEncode = contents;
		if (contentsToEncode == null) {
			return null;
		}
		Map<EncodeHintType, Object> hints = null;
		String encoding = guessAppropriateEncoding(contentsToEncode);
		
		// Without hints ZXing uses its default character set, so hints are built only when a
		// character above 0xFF appears.
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			// The request is for 300 by 300 pixels; the matrix size is read back below rather than
			// assumed.
			result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Pixels are laid out row by row: with width 300, module (x=5, y=2) lands at index
			// 2*300+5 = 605.
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
			}
		}

		// ARGB_8888 holds the opaque 32-bit WHITE and BLACK values written above.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	// Latin-1 범위를 넘는 문자가 있으면 UTF-8 사용
	private static String guessAppropriateEncoding(CharSequence contents) {
		for (int i = 0; i < contents.length(); i++) {
			// For example, "ABC" keeps every char at or below 0xFF and returns null, while a
			// Hangul syllable is above it and returns UTF-8.
			if (contents.charAt(i) > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}
	
	
	public class LogBitmap extends AsyncTask<String, Integer, Bitmap> {

		Bitmap bitmap = null;
		
		@Override
		protected Bitmap doInBackground(String... urls) {

			HttpClient http = new DefaultHttpClient();
			HttpParams params = http.getParams();
			// The same 5000 ms limit applies both to connecting and to waiting for socket data.
			int REQUEST_TIMEOUT = 5000;
			HttpConnectionParams.setConnectionTimeout(params,REQUEST_TIMEOUT); 
			HttpConnectionParams.setSoTimeout(params, REQUEST_TIMEOUT); 
			
			try {
				
				URL url = new URL(urls[0]);
				HttpGet httpGet = new HttpGet(url.toURI());
				HttpResponse response = http.execute(httpGet);
				
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				
				InputStream inputStream = bufHttpEntity.getContent();
				bitmap = BitmapFactory.decodeStream(inputStream); 
				
				InputStream urlStream = url.openStream();
				bitmap = BitmapFactory.decodeStream(urlStream); 
				urlStream.close();
				
			} catch (Exception e) {
				// Any failure leaves bitmap as it was, which is null if nothing was decoded, and
				// onPostExecute then clears the image.
				try {
					Log.e(Tag, "ImageZoom Error parsing data " + e.toString());
				} catch (Exception ex) {
					Log.d("Background Task", ex.toString());
				}
			}
			
			//Close connection 
			http.getConnectionManager().shutdown(); 

            return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			
			try {
				// Runs on the UI thread, so touching img is allowed here but not in
				// doInBackground.
				img.setImageBitmap(bitmap);
			} catch (Exception e) {
				Log.e("log_bitmap", e.toString());
			}
		}
		

	}
}
