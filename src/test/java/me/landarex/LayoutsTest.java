/*
 * Checks that each view-binding class under me.landarex.databinding can inflate its layout with
 * the app theme. It lists the binding sources on disk, loads each class by file name and calls its
 * static inflate(LayoutInflater) by reflection, so a layout that fails turns into an
 * AssertionError named after its file.
 */
package me.landarex;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

/** Inflates every layout through its binding class: a missing id or a wrong view class makes bind() throw. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBindingInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The path is resolved against the working directory the test runs in, and each entry is
        // expected to be a .java file whose base name is the binding class.
        String[] names = new File("src/main/java/me/landarex/databinding").list();
        for (String name : names) {
            Class<?> binding = Class.forName("me.landarex.databinding." + name.replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            try {
                assertNotNull(inflate.invoke(null, inflater));
            } catch (Exception e) {
                // Method.invoke wraps what inflate threw in an InvocationTargetException, so the
                // cause is unwrapped to show the layout's own error.
                throw new AssertionError(name, e.getCause() != null ? e.getCause() : e);
            }
        }
    }
}
