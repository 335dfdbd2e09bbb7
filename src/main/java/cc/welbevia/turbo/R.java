package cc.welbevia.turbo;

public final class R {
    public static final class attr {
        public static final int enableLoad = 2130968761;
        public static final int maxDragDistance = 2130968913;
    }
    public static final class dimen {
        public static final int turbo_dp_22 = 2131165412;
        public static final int turbo_dp_4 = 2131165413;
        public static final int turbo_dp_48 = 2131165414;
        public static final int turbo_sp_14 = 2131165415;
    }
    public static final class drawable {
        public static final int sample_footer_loading = 2131230962;
        public static final int sample_footer_loading_progress = 2131230963;
    }
    public static final class id {
        public static final int loading_progress = 2131296812;
        public static final int loading_text = 2131296813;
        public static final int loading_view = 2131296814;
    }
    public static final class layout {
        public static final int footer_item_default_loading = 2131427524;
    }
    public static final class string {
        public static final int app_name = 2131623986;
    }
    public static final class styleable {
        public static final int[] TurboRecyclerView = { 2130968761, 2130968913 };
        public static final int TurboRecyclerView_enableLoad = 0;
        public static final int TurboRecyclerView_maxDragDistance = 1;
    }
}
