/*
 * Finds every generated view-binding class by listing the directory that holds
 * DcActivityCardMainBinding's class file. It inflates each one with a real activity's inflater
 * under Robolectric and gathers every failure, so a single run reports all broken layouts at once.
 */
package com.vallalor.digitalcard.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {

    /** Every binding of the module inflates its layout and finds each view it binds. */
    @Test
    public void everyBindingInflates() throws Exception {
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
        // Turning the resource URI into a File works only while the classes sit in a directory,
        // not in a jar.
        File dir = new File(DcActivityCardMainBinding.class.getResource("DcActivityCardMainBinding.class").toURI()).getParentFile();
        List<String> failed = new ArrayList<>();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) {
                continue;
            }
            Class<?> type = Class.forName("com.vallalor.digitalcard.databinding." + name.replace(".class", ""));
            Method inflate = type.getMethod("inflate", LayoutInflater.class);
            try {
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater);
                assertNotNull(binding.getRoot());
            } catch (InvocationTargetException e) {
                failed.add(type.getSimpleName() + ": " + e.getCause());
            }
            count++;
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
        // Stops the test from passing when the listing finds few or no binding classes.
        assertTrue(count >= 99);
    }
}
