/* Stand-in for the R class that an Android build generates for the circleimageview AAR: its classes.jar reads
   R.styleable when a CircleImageView is inflated from a layout, and Maven generates no such class. The attrs are ids the
   app does not define, so a CircleImageView in a layout takes the library's defaults (no border, no fill). */
package de.hdodenhof.circleimageview;

public final class R {
	public static final class styleable {
		public static int[] CircleImageView = { 0x7f01ff00, 0x7f01ff01, 0x7f01ff02, 0x7f01ff03 };
		public static int CircleImageView_civ_border_width = 0;
		public static int CircleImageView_civ_border_color = 1;
		public static int CircleImageView_civ_border_overlay = 2;
		public static int CircleImageView_civ_fill_color = 3;
	}
}
