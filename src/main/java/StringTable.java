/**
 * Holds up to 100 names with parallel int flags; only slot 0 starts filled, with flag 1.
 */
public class StringTable {
    String names[];
    int flags[];
    int capacity=100;

    public StringTable() {
        names=new String[capacity];
        flags=new int[capacity];
        flags[0]=1;
        names[0]="Example EWL";

    }

    public String getName(int j) { return names[j];	}

    public void setName(int x,String v) {

    }


}
