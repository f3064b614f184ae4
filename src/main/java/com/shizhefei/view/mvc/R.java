package com.shizhefei.view.mvc;

public final class R {
    public static final class attr {
        public static final int layoutManager = 2130771968;
        public static final int ptr_content = 2130771973;
        public static final int ptr_duration_to_close = 2130771976;
        public static final int ptr_duration_to_close_header = 2130771977;
        public static final int ptr_header = 2130771972;
        public static final int ptr_keep_header_when_refresh = 2130771979;
        public static final int ptr_pull_to_fresh = 2130771978;
        public static final int ptr_ratio_of_header_height_to_refresh = 2130771975;
        public static final int ptr_resistance = 2130771974;
        public static final int ptr_rotate_ani_time = 2130771980;
        public static final int reverseLayout = 2130771970;
        public static final int spanCount = 2130771969;
        public static final int stackFromEnd = 2130771971;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034112;
    }

    public static final class drawable {
        public static final int ptr_rotate_arrow = 2130837676;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131099648;
        public static final int ptr_classic_header_rotate_view = 2131099900;
        public static final int ptr_classic_header_rotate_view_header_last_update = 2131099899;
        public static final int ptr_classic_header_rotate_view_header_text = 2131099897;
        public static final int ptr_classic_header_rotate_view_header_title = 2131099898;
        public static final int ptr_classic_header_rotate_view_progressbar = 2131099901;
    }

    public static final class layout {
        public static final int cube_ptr_classic_default_header = 2130903101;
        public static final int cube_ptr_simple_loading = 2130903102;
    }

    public static final class string {
        public static final int cube_ptr_hours_ago = 2131165192;
        public static final int cube_ptr_last_update = 2131165189;
        public static final int cube_ptr_minutes_ago = 2131165191;
        public static final int cube_ptr_pull_down = 2131165184;
        public static final int cube_ptr_pull_down_to_refresh = 2131165185;
        public static final int cube_ptr_refresh_complete = 2131165188;
        public static final int cube_ptr_refreshing = 2131165187;
        public static final int cube_ptr_release_to_refresh = 2131165186;
        public static final int cube_ptr_seconds_ago = 2131165190;
    }

    public static final class styleable {
        public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
        public static final int PtrFrameLayout_ptr_content = 1;
        public static final int PtrFrameLayout_ptr_duration_to_close = 4;
        public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
        public static final int PtrFrameLayout_ptr_header = 0;
        public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
        public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
        public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
        public static final int PtrFrameLayout_ptr_resistance = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] PtrClassicHeader = new int[] { R.attr.ptr_rotate_ani_time };
        public static final int[] PtrFrameLayout = new int[] {
                R.attr.ptr_header,
                R.attr.ptr_content,
                R.attr.ptr_resistance,
                R.attr.ptr_ratio_of_header_height_to_refresh,
                R.attr.ptr_duration_to_close,
                R.attr.ptr_duration_to_close_header,
                R.attr.ptr_pull_to_fresh,
                R.attr.ptr_keep_header_when_refresh };
        public static final int[] RecyclerView = new int[] {
                android.R.attr.orientation,
                R.attr.layoutManager,
                R.attr.spanCount,
                R.attr.reverseLayout,
                R.attr.stackFromEnd };
    }
}
