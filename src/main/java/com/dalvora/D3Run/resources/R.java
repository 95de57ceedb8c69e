package com.dalvora.D3Run.resources;

public final class R {

	private R() {
	}

	public static final class drawable {
		public static final int a640x100 = 0x7f060000;
		public static final int app_icon = 0x7f060003;
		public static final int bkgrnd = 0x7f060026;
		public static final int close = 0x7f060029;
		public static final int close_button = 0x7f06002a;
		public static final int close_button_normal = 0x7f06002b;
		public static final int close_button_pressed = 0x7f06002c;
		public static final int coin_black = 0x7f06002d;
		public static final int coin_gold = 0x7f06002e;
		public static final int coin_white = 0x7f06002f;
		public static final int default_video_poster = 0x7f060033;
		public static final int facebook_icon = 0x7f060036;
		public static final int frame_layout_shape = 0x7f060039;
		public static final int full_dialog1 = 0x7f06003a;
		public static final int gc_overlay_spinner = 0x7f06003b;
		public static final int get_it_now_button = 0x7f06003c;
		public static final int icon_getjar = 0x7f060050;
		public static final int icon_googlewallet = 0x7f060051;
		public static final int left_button = 0x7f060054;
		public static final int leftarrow = 0x7f060055;
		public static final int news = 0x7f060062;
		public static final int notifications_icon = 0x7f060063;
		public static final int refresh = 0x7f060065;
		public static final int right_button = 0x7f060067;
		public static final int rightarrow = 0x7f060068;
		public static final int rounded_corners = 0x7f060069;
		public static final int spinner_1 = 0x7f06006a;
		public static final int spinner_10 = 0x7f06006b;
		public static final int spinner_11 = 0x7f06006c;
		public static final int spinner_12 = 0x7f06006d;
		public static final int spinner_2 = 0x7f06006e;
		public static final int spinner_3 = 0x7f06006f;
		public static final int spinner_4 = 0x7f060070;
		public static final int spinner_5 = 0x7f060071;
		public static final int spinner_6 = 0x7f060072;
		public static final int spinner_7 = 0x7f060073;
		public static final int spinner_8 = 0x7f060074;
		public static final int spinner_9 = 0x7f060075;
		public static final int unleftarrow = 0x7f060077;
		public static final int unrightarrow = 0x7f060078;

		private drawable() {
		}
	}

	public static final class raw {

		public static final int amazon_gc_prototype = 0x7f0a0000;
		public static final int mraid = 0x7f0a0001;

		private raw() {
		}
	}

	public static final class layout {

		public static final int mraid_browser = 0x7f08001f;
		public static final int video_loading_progress = 0x7f080031;
		public static final int dialog_consumable_layout = 0x7f080002;
		public static final int modal_overlay_container = 0x7f08001e;

		private layout() {
		}
	}

	public static final class color {

		public static final int common_action_bar_splitter = 0x7f040005;
		public static final int common_signin_btn_dark_text_default = 0x7f040006;
		public static final int common_signin_btn_dark_text_disabled = 0x7f040007;
		public static final int common_signin_btn_dark_text_focused = 0x7f040008;
		public static final int common_signin_btn_dark_text_pressed = 0x7f040009;
		public static final int common_signin_btn_default_background = 0x7f04000a;
		public static final int common_signin_btn_light_text_default = 0x7f04000b;
		public static final int common_signin_btn_light_text_disabled = 0x7f04000c;
		public static final int common_signin_btn_light_text_focused = 0x7f04000d;
		public static final int common_signin_btn_light_text_pressed = 0x7f04000e;

		private color() {
		}

	}

	public static final class style {

		public static final int GCAlert = 0x7f0c000c;
		public static final int GCOverlay = 0x7f0c000d;

		private style() {
		}
	}

	public static final class id {

		public static final int layout_consumable_getjar = 0x7f070042;
		public static final int layout_consumable_google = 0x7f070043;
		public static final int webView = 0x7f0700a0;
		public static final int browserRefreshButton = 0x7f070007;
		public static final int browserForwardButton = 0x7f070006;
		public static final int browserCloseButton = 0x7f070005;
		public static final int browserBackButton = 0x7f070004;
		public static final int progress_indicator = 0x7f070056;
		public static final int modal_overlay_container = 0x7f070052;
		public static final int textView2 = 0x7f07006b;
		public static final int TextView01 = 0x7f070001;
		public static final int relativeLayout1 = 0x7f07005a;
		public static final int TextView02 = 0x7f070002;
		public static final int ImageView01 = 0x7f070000;
		public static final int textView1 = 0x7f07006a;
		public static final int view1 = 0x7f07009e;
		public static final int textPrice = 0x7f070069;
		public static final int linearLayout1 = 0x7f070045;
		public static final int TextView03 = 0x7f070003;
		public static final int imageView1 = 0x7f070031;

		private id() {
		}

	}

}
