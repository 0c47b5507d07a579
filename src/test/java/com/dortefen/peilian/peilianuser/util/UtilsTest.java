/*
 * Robolectric tests that pin down the app's small helpers: duration formatting, city-code lookup,
 * blank-string checks, JSON parsing into the banner bean and reflective field writes.
 */
package com.dortefen.peilian.peilianuser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dortefen.peilian.peilianuser.domain.AutoPicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationIsHoursMinutesSeconds() {
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s, and each part is shown with two digits.
        assertEquals("01:02:05", AppUtil.formatDuration(3725));
    }

    @Test
    public void cityCodeNeedsTheExactNameElseBeijing() {
        assertEquals(2, CityUtil.getCityCode("上海市"));
        // Without the 市 suffix the name doesn't match, so the lookup falls back to 1, the same
        // code that null gives.
        assertEquals(1, CityUtil.getCityCode("上海"));
        assertEquals(1, CityUtil.getCityCode(null));
    }

    @Test
    public void blankIsEmpty() {
        assertTrue(StringUtil.isEmpty(null));
        // A string of only whitespace counts as empty, but text with spaces around it does not.
        assertTrue(StringUtil.isEmpty("  "));
        assertFalse(StringUtil.isEmpty(" a "));
    }

    @Test
    public void jsonParsesTheBannerListAndGivesNullForBadJson() {
        AutoPicBean bean = JsonUtil.fromJson("{\"homepic\":[{\"picurl\":\"p\",\"clickurl\":\"c\"}]}", AutoPicBean.class);
        assertEquals("c", bean.getHomepic().get(0).getClickurl());
        // Truncated JSON gives null rather than an exception.
        assertNull(JsonUtil.fromJson("{\"homepic\":[", AutoPicBean.class));
    }

    @Test
    public void setFieldReachesPrivateFieldsOfSuperclassesAndRefusesMissingOnes() {
        // The anonymous subclass turns picurl into a field of a superclass, so setField has to
        // search up the class chain to find it.
        AutoPicBean.HomePic pic = new AutoPicBean.HomePic() { };
        ReflectUtil.setField(pic, "picurl", "http://api.example/pics/a.png");
        assertEquals("http://api.example/pics/a.png", pic.getPicurl());
        // An unknown field name raises IllegalArgumentException rather than being ignored.
        assertThrows(IllegalArgumentException.class, () -> ReflectUtil.setField(pic, "missing", 1));
    }
}
