// Stands in for androidx.exifinterface:exifinterface: the platform's ExifInterface (Glide reads
// the orientation through it).
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends android.media.ExifInterface {

	public ExifInterface(InputStream in) throws IOException {
		super(in);
	}
}
