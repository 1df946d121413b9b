/*
 * Stand-in replacement for PatternLocker's OnPatternChangeListener (com.github.ihsg.patternlocker),
 * which Maven Central does not serve; kept under the package the project imports. PatternLockerView
 * calls it when a pattern starts, when a cell is added, when the finger lifts, and when the view
 * clears the pattern again. The index lists run row by row, 0 (top left) to 8 (bottom right).
 */
package com.vallalor.library.patternlocker;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(@NonNull PatternLockerView view);

    void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> hitIndexList);

    void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> hitIndexList);

    void onClear(@NonNull PatternLockerView view);
}
