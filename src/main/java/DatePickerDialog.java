/*
 * Shows a modal month grid for picking a date and keeps the choice in the year, month and day
 * fields, with month counted from 0 as Calendar does and -1 meaning no choice. The constructor
 * parses an optional day.month.year text, builds a 9 by 9 array of CounterLabel cells whose row 0
 * holds the two arrows and the weekday letters and whose rows 1 to 6 hold days, fills them through
 * refreshCalendar and then shows itself. Clicks and keys change the fields and hide the dialog,
 * after which a caller can read the result through formatSelectedDate.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DatePickerDialog extends JDialog implements ActionListener,FocusListener,ItemListener,KeyListener,MouseListener
{
  /**
   * Both borders are one pixel wide, so swapping them to mark the hovered cell or the chosen day
   * does not shift the cell text.
   */
  Border emptyBorder     = BorderFactory.createEmptyBorder(1,1,1,1);
  Border highlightBorder = BorderFactory.createLineBorder(Color.lightGray,1);
  
  /**
   * Last cell the mouse acted on; it starts as a placeholder so the mouse handlers can take its
   * class before any cell has been entered.
   */
  private CounterLabel selectedCell;
  private CounterLabel[][] dayCells;

  /**
   * All three at -1 means no chosen date.
   */
  int   year  = -1;
  int   month = -1;
  int   day   = -1;
  
  JLabel monthLabel;
    
  /**
   * Arrow keys move the chosen date and redraw the grid; Calendar.add carries across month and
   * year, so Left from 1 March 2024 gives 29 February 2024 and the grid switches month, while Up
   * and Down move a whole week.
   */
  public void keyReleased(KeyEvent e)
  {
    Calendar cal = Calendar.getInstance();
    // The step starts from the chosen date only when all three fields are set; otherwise it starts
    // from today, and a parsed day of 0 also falls back to today.
    if ((year!=-1) && (month!=-1) && (day>0))
    {
      cal.set(Calendar.YEAR  ,year);
      cal.set(Calendar.MONTH ,month);
      cal.set(Calendar.DAY_OF_MONTH,day);
    }
    
    switch (e.getKeyCode()) 
    {
      case KeyEvent.VK_LEFT:
        cal.add(Calendar.DAY_OF_MONTH,-1);
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);     
        year = cal.get(Calendar.YEAR);          
        refreshCalendar();
        break;
      
      case KeyEvent.VK_RIGHT:
        cal.add(Calendar.DAY_OF_MONTH,1);
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);     
        year = cal.get(Calendar.YEAR);          
        refreshCalendar();
        break;        

      case KeyEvent.VK_UP:
        cal.add(Calendar.DAY_OF_MONTH,-7);
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);     
        year = cal.get(Calendar.YEAR);          
        refreshCalendar();
        break;
        
      case KeyEvent.VK_DOWN:
        cal.add(Calendar.DAY_OF_MONTH,+7);
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);     
        year = cal.get(Calendar.YEAR);          
        refreshCalendar();
        break;        
      
      // Clearing the fields before hiding makes formatSelectedDate return an empty text; Enter
      // hides and keeps them.
      case KeyEvent.VK_ESCAPE:
        year      = -1;
        month     = -1;
        day       = -1;
        setVisible(false);
        break; 
      case KeyEvent.VK_ENTER:
        setVisible(false);
        break;        
    }
  }
  
  /**
   * Prefixes four zeros and keeps the last anzahl characters, so padZero(7,2) gives "07"; a value
   * with more digits keeps only its last ones, as 2024 with 2 gives "24".
   */
  public String padZero(int i,int anzahl)
  {
    String ret;
    ret="0000"+i;
    return ret.substring(ret.length()-anzahl);
  }
  
  /**
   * Empty when year is -1, otherwise day.month.year with month shifted back to 1 based: day 5,
   * month 2, year 2024 gives "05.03.2024".
   */
  public String formatSelectedDate()
  {
    String txt = "";        
    if (year!=-1)
    {
      txt = ""+padZero(day,2)+"."+padZero(month+1,2)+"."+year; 
    }
    return txt;
  }
  
  /**
   * Redraws all 42 day cells for the month in year and month; colour rules run in order so later
   * ones win: other-month days light grey, this month grey, today red, the chosen day black with a
   * border.
   */
  private void refreshCalendar()
  {    
    Calendar cal     = Calendar.getInstance();
    int   todayDay   = cal.get(Calendar.DAY_OF_MONTH);
    int   todayMonth = cal.get(Calendar.MONTH);
    int   todayYear  = cal.get(Calendar.YEAR);    
    
    DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
    // A blank line and the current full date go to standard output on every redraw.
    System.out.println("");

    Calendar date = Calendar.getInstance();
    System.out.println("New: "+df.format(date.getTime()));    
    
    // With no month set the grid opens on the current month.
    if ((year==-1) && (month==-1))
    {
      year      = date.get(Calendar.YEAR);    
      month     = date.get(Calendar.MONTH);
    } 
    
    date.set(Calendar.YEAR,year);
    date.set(Calendar.MONTH,month);
    date.set(Calendar.DAY_OF_MONTH,1);
    // %tB and %tY give the month name in the default locale and the year.
    String monthYear = String.format("%1$tB %1$tY", date);
    
    monthLabel.setText(monthYear);
    
    /* jetzt noch den Montag vor Tag 1 finden ! */
    while (date.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY)
    {
      // A month starting on a Wednesday steps back two days, so row 1 begins with two light grey
      // days of the previous month.
      date.add(Calendar.DAY_OF_YEAR,-1);
    }
    
    // Once row 6 begins outside the month, visible stays false for the rest of that row, hiding
    // it. 42 cells cover any month starting on any weekday.
    Boolean visible = true;
    // The loops skip column 0 and rows 7 and 8, which the constructor leaves empty.
    for(int week=1;week<7;week++)
    {
      for(int dow=1;dow<8;dow++)
      {
        // This local day shadows the field, so the chosen day is compared through this.day below.
        int   day   = date.get(Calendar.DAY_OF_MONTH);
        int   m     = date.get(Calendar.MONTH);
        int   y     = date.get(Calendar.YEAR);
        
        dayCells[week][dow].setBorder(emptyBorder);

        if (m != month)
        {
          dayCells[week][dow].setForeground(Color.LIGHT_GRAY);
        }
        else
        { // Tage von diesem Monat sind grau !
          dayCells[week][dow].setForeground(Color.GRAY);
        }
        if ((day==todayDay) && (m==todayMonth) && (y==todayYear))
        { // Heute in rot !
          dayCells[week][dow].setForeground(Color.red);          
        }
        if ((day==this.day) && (m==month) && (y==year))
        { // Der ausgewählte Tag bekommt einen Rand, und ist schwarz !
          dayCells[week][dow].setForeground(Color.BLACK);          
          dayCells[week][dow].setBorder(highlightBorder);
        }
        if ((m!=month) && (week==6) && (dow==1))
        {
          visible = false;
        }
        dayCells[week][dow].setVisible(visible);
        // Each cell keeps its own date, which mouseClicked copies into the fields.
        dayCells[week][dow].update(day,m,y);
        date.add(Calendar.DAY_OF_YEAR,1);
      }
    }
    repaint();
  }
  
  public DatePickerDialog(JFrame parent, String title,String date)
  {
    super( parent,title,true );           

    // A text of at most one character leaves the fields at -1, so the grid shows the current month
    // with no day marked.
    String cs = date;
    if (cs.length()>1)
    {
      // Each non-digit character moves on to the next of up to ten fields and digits are appended
      // to the current one; fields start as "0" so an empty one parses as 0, and "05.03.24" yields
      // "005", "003" and "024", hence day 5, month 2 and year 24.
      String fields[] = new String[10];
      for(int i=0;i<fields.length;i++)
      {
        fields[i] = "0";
      }
      int field = 0;
      int pos   = 0;
      for(int i=0;i<cs.length();i++)
      { 
        char c = cs.charAt(i);
        if ((c >= '0') && (c <= '9'))
        {
          if (field < fields.length)
          {
            fields[field]=fields[field]+c;
          }
          pos++;
        }
        else
        { // Separator
          field = field + 1;
          pos     = 0;
        }
      }
      day = Integer.parseInt(fields[0]);
      // the text holds the month 1-based, Calendar counts from 0
      month = Integer.parseInt(fields[1]) - 1;      
      year = Integer.parseInt(fields[2]);      
      // Two-digit years are read as 20xx, so 99 becomes 2099.
      if (year < 100)
      {
        year = 2000+year;
      }
    }

    // Kind 1 matches neither the day nor the arrow branches of the mouse handlers, and this label
    // is never added to the dialog.
    selectedCell = new CounterLabel("Buffer",0,1);
    
    // zgr is the cell size and m the margin in pixels: the dialog is 200 by 210, row 0 sits at y
    // 25 and week rows at y week*20+25.
    int zgr = 20;
    int m   = 10;
    setLayout(null);
    setSize(zgr*10,zgr*10+m);
    setTitle("");
    // Entries 0 and 8 are the month arrows; entries 1 to 7 stand over the same x positions as day
    // columns 1 to 7, which refreshCalendar starts on Monday.
    String[] days = {"<","M","D","M","D","F","S","S",">"};
    monthLabel = new JLabel("",SwingConstants.CENTER);
    monthLabel.setForeground(Color.GRAY);
    monthLabel.setBackground(Color.WHITE);
    monthLabel.setSize(9*zgr,zgr);
    monthLabel.setLocation(1,m/2);
    getContentPane().add(monthLabel);
    // The dialog and every cell get this key listener so key releases reach keyReleased whichever
    // of them has focus.
    this.addKeyListener(this);
    
    dayCells = new CounterLabel[9][9];
    for(int i=0;i<days.length;i++)
    {
      if ((days[i].equals("<")) || (days[i].equals(">")))
      {
        // Arrows get 3 and day cells 2; the mouse handlers act on cells by these kinds.
        dayCells[0][i] = new CounterLabel(days[i],0,3);        
      }
      else
      {
        dayCells[0][i] = new CounterLabel(days[i],0,1);                
      }
      dayCells[0][i].setForeground(Color.GRAY);
      dayCells[0][i].setBackground(Color.WHITE);
      dayCells[0][i].setSize(zgr,zgr);
      dayCells[0][i].setLocation(i*zgr+m,0*zgr+2*m+m/2);
      getContentPane().add(dayCells[0][i]);
      dayCells[0][i].addMouseListener(this);
      dayCells[0][i].addKeyListener(this);      
    }
    
    for(int week=1;week<7;week++)
    {
      for(int dow=1;dow<8;dow++)
      {
        // Foreground and border set here are replaced by refreshCalendar before the dialog
        // appears.
        dayCells[week][dow] = new CounterLabel(""+week+"/"+dow,0,2);        
        dayCells[week][dow].setForeground(Color.RED);
        dayCells[week][dow].setBackground(Color.BLUE);        
        dayCells[week][dow].setBorder(emptyBorder);
        dayCells[week][dow].addMouseListener(this);
        dayCells[week][dow].setSize(zgr,zgr);
        dayCells[week][dow].setLocation(dow*zgr+m,week*zgr+2*m+m/2);
        getContentPane().add(dayCells[week][dow]);
        dayCells[week][dow].addMouseListener(this);
        dayCells[week][dow].addKeyListener(this);        
      }
    }
    // The grid must be filled before setVisible: the dialog is modal, so setVisible(true) returns
    // only once it is hidden again, and the constructor finishes only after a choice or dismissal.
    refreshCalendar();
    setResizable(false);
    setVisible(true);
  }  
  
  
  public void mouseClicked(MouseEvent e) 
  {
    if(e.getComponent().getClass() == selectedCell.getClass()) 
    {
      selectedCell = (CounterLabel)e.getComponent();
      // A day cell hands over its own date, which may lie in a neighbouring month, then hides the
      // dialog.
      if (selectedCell.kind == 2)
      {
        selectedCell.setBackground(Color.ORANGE);        
        selectedCell.repaint();    
        year  = selectedCell.year;        
        month = selectedCell.month;
        day   = selectedCell.day;
        setVisible(false);
      }  

      if (selectedCell.kind == 3)
      {
        selectedCell.setBackground(Color.CYAN);        
        selectedCell.repaint();    
        // Steps back a month, wrapping month 0 of 2024 to month 11 of 2023, and never below year
        // 1900; day is kept, so the same day number is marked if the new month has it.
        if (selectedCell.getText().equals("<"))
        {
          month--;          
          if (month<0)
          {
            month=11;
            year--;
          }
          if (year<1900)
          {
            year = 1900;
          }
          refreshCalendar();
        }

        // Wraps month 11 to month 0 of the next year, with no upper limit on year.
        if (selectedCell.getText().equals(">"))
        {
          month++;          
          if (month>11)
          {
            month=0;
            year++;
          }
          refreshCalendar();
        }        
      }      
    }
  }  

  /**
   * Only key releases and mouse clicks, entries and exits act; this and the other empty handlers
   * satisfy the implemented listener interfaces.
   */
  public void mousePressed(MouseEvent e) 
  {
  }

  public void mouseReleased(MouseEvent e) 
  {
  }  

  public void mouseEntered(MouseEvent e) 
  {
    if(e.getComponent().getClass() == selectedCell.getClass()) 
    {
      selectedCell = (CounterLabel)e.getComponent();
      // Day and arrow cells get a hover border; the weekday letters (kind 1) get none.
      if (selectedCell.kind == 2)
      {
        selectedCell.setBorder(highlightBorder);
        selectedCell.repaint();        
      }  
      if (selectedCell.kind == 3)
      {
        selectedCell.setBorder(highlightBorder);
        selectedCell.repaint();        
      }  
    }
  }

  public void mouseExited(MouseEvent e) 
  {
    if(e.getComponent().getClass() == selectedCell.getClass()) 
    {
      selectedCell = (CounterLabel)e.getComponent();
      // Any cell loses its border on exit, including the chosen day, whose highlight stays gone
      // until the next refreshCalendar.
      selectedCell.setBorder(emptyBorder);
      selectedCell.repaint();      
    }
  }    

  public void itemStateChanged(ItemEvent e)
  {
  }

  public void keyPressed(KeyEvent e) 
  {
  }
  
  public void keyTyped(KeyEvent e) 
  {
  }

  public void actionPerformed(ActionEvent e) 
  {
  }  

  public void focusGained(FocusEvent e) 
  {
  }  

  public void focusLost(FocusEvent e) 
  {
  } 
}
