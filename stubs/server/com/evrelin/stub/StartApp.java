/*
 * The README's start command: the stub server with fresh data, then HomeActivity under Robolectric
 * (this project's host); prints what the first screen shows and saves target/screenshot.png.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.evrelin.stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelin.AppTestBase;
import com.evrelin.client.home.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		HomeActivity a = startApp();
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getClass().getSimpleName() + " shows:");
		print(root, "");
		try {
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screenshot.png"));
			System.out.println("== screenshot: target/screenshot.png");
		} catch (Throwable t) {
			System.out.println("== no screenshot in this graphics mode: " + t);
		}
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		} else if (v instanceof ListView) {
			System.out.println(indent + "[list: " + ((ListView) v).getCount() + " rows]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
