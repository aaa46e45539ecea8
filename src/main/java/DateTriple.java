/**
 * Bare holder of public year, month and day ints, with no checks.
 */
class DateTriple 
{  
  public int year;
  public int month;
  public int day;
}
