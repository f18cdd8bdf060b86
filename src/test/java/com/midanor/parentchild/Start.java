/*
 * Opens the launcher screen and waits until it queues another activity, then opens that activity
 * from the class name in the queued Intent. It prints the activity's simple name and walks its
 * visible view tree, printing each view's class and, where present, its resource entry name and
 * its text.
 */
package com.midanor.parentchild;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanor.parentchild.ui.HomeActivity;

import org.junit.Test;

/**
 * The start (README): runs the launcher under Robolectric against the stub server and prints the screen it
 * lands on and what that screen shows. Run alone with -Dtest=Start; it is not part of the test suite.
 */
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		HomeActivity home = open(HomeActivity.class, new Intent());
		// The launcher starts its next screen on its own, so this waits until a start is queued;
		// peek leaves it queued and getNextStartedActivity then removes and returns it.
		await(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Activity screen = open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		System.out.println("Landed on " + screen.getClass().getSimpleName());
		show(screen.getWindow().getDecorView(), screen);
	}

	private void show(View view, Activity screen) {
		// An invisible view ends the walk for its whole subtree, so children of a hidden group are
		// never printed even if they are visible themselves.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids above 0x7f000000 count as named, so getResourceEntryName is asked only for
		// those; an unnamed view is printed only when it is a TextView, and then without a name.
		boolean named = view.getId() != View.NO_ID && view.getId() > 0x7f000000;
		if (named || view instanceof TextView) {
			String name = named ? " " + screen.getResources().getResourceEntryName(view.getId()) : "";
			String text = view instanceof TextView ? ": " + ((TextView) view).getText() : "";
			System.out.println("  " + view.getClass().getSimpleName() + name + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i), screen);
			}
		}
	}
}
