package in.obvetix.swipecardlib;

public final class R {

    public static final class attr {
        public static final int SwipeFlingStyle = 0x7f010196;
        public static final int rotation_degrees = 0x7f010197;
        public static final int max_visible = 0x7f010199;
        public static final int min_adapter_stack = 0x7f010198;
        public static final int left_swipe_detect = 0x7f01019a;
        public static final int right_swipe_detect = 0x7f01019b;
        public static final int top_swipe_detect = 0x7f01019c;
        public static final int bottom_swipe_detect = 0x7f01019d;
        public static final int SwipeFlingPageStyle = 0x7f0101a3;        public static final int min_adapter_stack_page = 0x7f0101a4;
    };
    public static final class string {
        public static final int app_name = 0x7f090032;
    };
    public static final class styleable {
        public static final int[] SwipeCardView = {
            0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199,
            0x7f01019a, 0x7f01019b, 0x7f01019c, 0x7f01019d
        };        public static final int[] SwipePageView = {
            0x7f0101a3, 0x7f0101a4
        };
        
        /**        <p>This symbol is the offset where the {@link in.obvetix.swipecardlib.R.attr#SwipeFlingStyle}
          * attribute's value can be found in the {@link #SwipeCardView} array.
          */
        public static final int SwipeCardView_SwipeFlingStyle = 0;
        public static final int SwipePageView_SwipeFlingPageStyle = 0;
        public static final int SwipePageView_min_adapter_stack_page = 1;
        /**        <p>This symbol is the offset where the {@link in.obvetix.swipecardlib.R.attr#rotation_degrees}
          * attribute's value can be found in the {@link #SwipeCardView} array.
         */
        public static final int SwipeCardView_rotation_degrees = 1;
        public static final int SwipeCardView_max_visible = 3;
        public static final int SwipeCardView_min_adapter_stack = 2;
        public static final int SwipeCardView_left_swipe_detect = 4;
        public static final int SwipeCardView_right_swipe_detect = 5;
        public static final int SwipeCardView_top_swipe_detect = 6;
        public static final int SwipeCardView_bottom_swipe_detect = 7;
    };
    public static final class style {
        public static final int SwipeFling = 0x7f0b010d;
    };
};
