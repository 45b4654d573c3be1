/* Stand-in for the R class an Android build generates for the circleimageview AAR (the AAR ships none): the
   attribute ids of its declare-styleable, declared and pinned in res/values/news.xml. */
package de.hdodenhof.circleimageview;

public final class R {
	public static final class styleable {
		public static final int[] CircleImageView = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };
		public static final int CircleImageView_civ_border_width = 0;
		public static final int CircleImageView_civ_border_color = 1;
		public static final int CircleImageView_civ_border_overlay = 2;
		public static final int CircleImageView_civ_fill_color = 3;
	}
}
