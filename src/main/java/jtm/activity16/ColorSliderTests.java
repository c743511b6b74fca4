package jtm.activity16;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Test suite for color slider task. Contains following tests: ColorSliderGUITest and ColorSliderJarTest
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({
    // Suite runs the GUI test before the jar checks.
    ColorSliderGUITest.class,
    ColorSliderJarTest.class
})
public class ColorSliderTests {
    ColorSliderTests() {
    }
}
