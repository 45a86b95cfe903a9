package com.dornemex.bos.ctrl.common.digitalstyle;

/**
 * A region (locale) condition such as [$-804] or [$¥-804]; it is only recognised, not applied.
 */
class RegionCondition {
    static boolean isRegionCondition(String condition) {
        // The condition arrives without its brackets, so [$-804] is tested as $-804.
        return condition.startsWith("$");
    }
}
