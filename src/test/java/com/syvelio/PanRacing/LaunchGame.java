/*
 * Starts the game activity, takes the newest dialog and prints its visible view tree to standard
 * output. Each image button, button or non-empty text view gets one line, indented two spaces per
 * level.
 */
package com.syvelio.PanRacing;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;

import vn.lorveno.sdk.RobolectricBase;

/** The README's start command: launches the game on Robolectric against the server stand-in and prints the screen. */
public class LaunchGame extends RobolectricBase {

	@Test
	public void showLoginScreen() {
		MainActivity activity = launch();
		Dialog dialog = latestDialog();
		System.out.println("== " + activity.getTitle() + ": " + dialog.getClass().getSimpleName() + " ==");
		print(dialog.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Button extends TextView, so the Button branch must come before the TextView one to print
		// brackets. Image buttons have no text, so the resource name of their id is printed
		// instead.
		if (view instanceof ImageButton) {
			System.out.println(indent + "[image button " + view.getResources().getResourceEntryName(view.getId()) + "]");
		} else if (view instanceof Button) {
			System.out.println(indent + "[" + ((Button) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
