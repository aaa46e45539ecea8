/**
 * Holds five integer counters, all set to zero on construction, together with the client context
 * that owns them.
 */
class CounterState {
  int count1;
  int count2;
  int count3;
  int count4;
  int count5;
  final ClientContext owner;
    public CounterState( ClientContext context ){
        this.owner = context;
        this.count1 =0;
        this.count2 =0;
        this.count3 =0;
        this.count4 =0;
        this.count5 =0;
    }
}
