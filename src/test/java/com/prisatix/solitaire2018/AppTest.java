/*
 * Runs under Robolectric to check the app's packaged configuration. It starts the launcher
 * activity that the package manager reports and checks its title, fullscreen theme, icon and
 * banner. It maps each generated resource id in the app's and the ads library's R classes back to
 * its type and name. It also checks chosen bool, integer, xml and style values. The Application
 * and Resources fields come from Robolectric's runtime, and the flag helper reads one boolean
 * theme attribute.
 */
package com.prisatix.solitaire2018;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	/**
	 * Returns false when the theme leaves the attribute unset, so a missing attribute fails the
	 * assertions that use it.
	 */
	private static boolean flag(Resources.Theme theme, int attr) {
		return theme.obtainStyledAttributes(new int[] {attr}).getBoolean(0, false);
	}

	@Test
	public void launcherActivityStarts() throws Exception {
		var intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException unless the launcher class is an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		var activity = Robolectric.buildActivity(type, intent).setup().get();
		assertEquals(app.getString(R.string.app_name), activity.getTitle());
		assertTrue(flag(activity.getTheme(), android.R.attr.windowFullscreen));
		assertEquals(R.mipmap.app_icon, app.getApplicationInfo().icon);
		assertEquals(R.drawable.app_banner, app.getApplicationInfo().banner);
	}

	@Test
	public void everyIdResolvesToItsTypeAndName() throws Exception {
		for (Class<?> r : new Class<?>[] {R.class, com.unity3d.ads.R.class})
			for (Class<?> type : r.getDeclaredClasses())
				for (var field : type.getFields()) {
					// Each public field is read as a static int id.
					int id = field.getInt(null);
					assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
					// Entry names may hold dots, which field names carry as underscores: an entry
					// "Theme.App" matches the field Theme_App.
					assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
				}
	}

	@Test
	public void resourcesCarryTheirRules() throws Exception {
		assertTrue(res.getBoolean(R.bool.ga_autoActivityTracking));
		assertTrue(res.getBoolean(R.bool.ga_reportUncaughtExceptions));
		assertTrue(res.getInteger(R.integer.google_play_services_version) > 0);
		// The parser is advanced past the document start to the root element, whose name must be
		// "paths".
		var paths = res.getXml(R.xml.file_paths);
		while (paths.next() != XmlResourceParser.START_TAG);
		assertEquals("paths", paths.getName());
		var translucent = res.newTheme();
		// Passing true lets the style's values replace any already set in the new theme.
		translucent.applyStyle(R.style.UnityThemeSelector_Translucent, true);
		assertTrue(flag(translucent, android.R.attr.windowIsTranslucent));
		assertTrue(flag(translucent, android.R.attr.windowFullscreen));
	}
}
