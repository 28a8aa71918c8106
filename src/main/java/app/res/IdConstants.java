/*
 * Holds five public static int fields; none is final, so any code can reassign them.
 */
package app.res;

public abstract class IdConstants {
    public static int idOne = 2131231311;
    public static int idTwo = 2131231312;
    public static int idThree = 2131231313;
    public static int idFour = 2131231314;
    public static int idFive = 2131231407;
}
