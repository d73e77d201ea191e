/*
 * Picks three distinct avatar drawable ids at random from a fixed set of ten. It shuffles a
 * freshly built copy of the list and takes the first three entries.
 */
package com.tordania.android.util;

import com.tordania.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AvatarPicker {

    public static List<Integer> getRandomAvatarIds() {
        List<Integer> ids = new ArrayList<>(Arrays.asList(
                R.drawable.icon_avatar1,
                R.drawable.icon_avatar2,
                R.drawable.icon_avatar3,
                R.drawable.icon_avatar4,
                R.drawable.icon_avatar5,
                R.drawable.icon_avatar6,
                R.drawable.icon_avatar7,
                R.drawable.icon_avatar8,
                R.drawable.icon_avatar9,
                R.drawable.icon_avatar10));
        Collections.shuffle(ids);
        // Returns a subList view of the shuffled list, so the order of the three ids is random
        // too.
        return ids.subList(0, 3);
    }
}
