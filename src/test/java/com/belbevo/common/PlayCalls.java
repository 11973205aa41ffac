package com.belbevo.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belbevo.hyqs.v1.aligames.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's script from the file named by -Dcalls, one call a line,
 * Class.method|arg|arg... with the class in com.belbevo.common, or a number of milliseconds to
 * let pass. Logs, and so every script handed to evalString, go to standard output, and so does
 * each activity that the app starts. With -DcheckActivities=true, starting an activity that no
 * installed app handles throws, as on a device.
 */
public class PlayCalls extends LaunchedApp {
	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		shadowOf(activity.getApplication()).checkActivities(Boolean.getBoolean("checkActivities"));
		System.out.println("permissions requested: "
				+ String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.isBlank()) {
				continue;
			}
			System.out.println("> " + line);
			if (line.matches("\\d+")) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(line)));
			} else {
				call(line.split("\\|", -1));
			}
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("  starts " + i);
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("  loading1 " + shows(R.id.rl_loading1) + ", loading2 " + shows(R.id.rl_loading2)
					+ ", finishing " + activity.isFinishing()
					+ (dialog != null && dialog.isShowing() ? ", dialog " + shadowOf(dialog).getTitle() : ""));
		}
	}

	private void call(String[] parts) throws Exception {
		int dot = parts[0].lastIndexOf('.');
		Class<?> cls = Class.forName("com.belbevo.common." + parts[0].substring(0, dot));
		for (Method m : cls.getMethods()) {
			if (m.getName().equals(parts[0].substring(dot + 1)) && m.getParameterCount() == parts.length - 1) {
				Object[] args = new Object[parts.length - 1];
				for (int i = 0; i < args.length; i++) {
					args[i] = m.getParameterTypes()[i] == int.class ? Integer.valueOf(parts[i + 1]) : parts[i + 1];
				}
				try {
					System.out.println("  returns " + m.invoke(null, args));
				} catch (InvocationTargetException e) {
					System.out.println("  throws " + e.getCause());
				}
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		System.out.println("  no such method");
	}

	private boolean shows(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
