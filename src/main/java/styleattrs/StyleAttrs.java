/*
 * Constants: a zero default attribute and an array holding only android.R.attr.orientation.
 */
package styleattrs;

public abstract class StyleAttrs {
	public static final int defaultAttr = 0;
	public static final int themeAttrs[] = new int []
		{android.R.attr.orientation};
}
