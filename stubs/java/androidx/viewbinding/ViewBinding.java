/*
 * Stand-in for androidx.viewbinding (databinding's viewbinding artifact, not served from Maven
 * Central): the interface the generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
