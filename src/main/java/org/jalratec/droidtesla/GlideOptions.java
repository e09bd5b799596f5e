package org.jalratec.droidtesla;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide's generated options type; GlideRequests stores only options of this class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
