package zennerel.base;

/**
 * Holder for two values; both slots start null.
 */
public final class ObjectPair<A, B>
{
		 public A first = null;
		 public B second = null;
}
