package zennerel.base;

/**
 * Untyped holder; both slots start null, so callers cast and check.
 */
public final class ObjectPair<A, B>
{
		 public A first = null;
		 public B second = null;
}
