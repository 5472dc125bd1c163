/*
 * Lists four touch location states, with Invalid first and Released last.
 */
package zennerel.base;

public enum TouchLocationState
{
	Invalid,
	Pressed,
	Moved,
	Released
}
