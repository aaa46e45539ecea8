import javax.swing.JLabel;

/**
 * A cell of the date dialog. It shows only its day; month, year and the cell's kind are kept in
 * fields.
 */
@SuppressWarnings("serial")
class CounterLabel extends JLabel {
   public int year;
   public int month;
   public int day;
   public int kind;

   CounterLabel(String text,int alignment,int kind) {
      super(text,alignment);
      this.kind=kind;
   }

   void update(int day,int month,int year) {
      this.year=year;
      this.month=month;
      this.day=day;
      setText(""+day);
   }
}
