import javax.swing.JLabel;

/**
 * Shows only count. index, total and maximum are kept in fields.
 */
@SuppressWarnings("serial")
class CounterLabel extends JLabel {
   public int total;
   public int index;
   public int count;
   public int maximum;

   CounterLabel(String text,int alignment,int max) {
      super(text,alignment);
      maximum=max;
   }

   void update(int count,int index,int total) {
      this.total=total;
      this.index=index;
      this.count=count;
      setText(""+count);
   }
}
