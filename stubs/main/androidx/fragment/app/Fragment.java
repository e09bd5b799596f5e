// Stands in for androidx.fragment:fragment's Fragment, which Glide's overloads name; the app has
// no androidx fragments, so Glide never calls into it.
package androidx.fragment.app;

public class Fragment {
}
