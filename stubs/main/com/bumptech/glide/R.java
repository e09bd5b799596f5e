// Stands in for the R class that an Android build makes for Glide's AAR resources (the served jar
// has none). ViewTarget only uses the id as a View.setTag key, which must look like an app
// resource id (package byte >= 2); this entry number is far past any that aapt hands out.
package com.bumptech.glide;

public final class R {
	public static final class id {
		public static final int glide_custom_view_target_tag = 0x7f0fffff;
	}
}
