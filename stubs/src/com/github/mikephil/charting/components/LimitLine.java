// Stands in for MPAndroidChart v3.0 (com.github.mikephil.charting), which no registry here serves: a line at a given axis
// value with a label. The project only declares fields of this type and never makes one, so it has no members.
package com.github.mikephil.charting.components;

public class LimitLine {
}
