package zennerel.base;

/**
 * Untyped holder; both slots start null, so callers cast and check.
 */
public final class ObjectPair
{
		 public Object first = null;
		 public Object second = null;
}
