// Stand-in for MPAndroidChart's BarEntry (the library is not on Maven Central). The app only names
// it as a list element type and never creates one.
package com.github.mikephil.charting.data;

public class BarEntry {
}
