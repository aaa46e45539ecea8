/*
 * Holds the cell texts, column layout and per-cell format entries behind a Swing table whose rows
 * are loaded from a server in blocks. Visible rows map through cwlrow_to_datarow to storage rows
 * of data and data_index. A row gets a storage row the first time it is written. When an unmapped
 * row is only read, a storage row is reserved and a request for its surrounding block is sent.
 * Format entries are built from a field definition that the constructor loads, and more are added
 * at run time; each cell keeps the index of its entry, and the width, kind and text getters read
 * that entry. applyLines writes header, field-name and value lines, and setValueAt refuses
 * read-only kinds unless now_update is set.
 */
import java.awt.Component;

import javax.swing.table.AbstractTableModel;

class GridModel extends AbstractTableModel
 {
   private int Protokoll_Version =  80010001;
   public Component component; 
   /**
    * Set to 1 only around the setValueAt calls in applyLines, so that values written there skip
    * the read-only kind check.
    */
   public int now_update =0;
   private int fieldId;
   /**
    * Number of header rows kept in cwlosk and cwlosf; header lines for higher row numbers are
    * dropped.
    */
   private int spaltenIMafeld=3;
   private int start_zeilen;

   private int spaltenn;
   /**
    * Subtracted from incoming row numbers in sWerteINFeld, applyLines mode M and getZellenTeil
    * before they are used as visible rows.
    */
   public int flag_offs_selektion=0;
   /**
    * Highest visible row counted so far. setzeZeile shifts mappings up to it and increments it,
    * deleteRow decrements it for rows that had storage, and setzeSpalte raises it.
    */
   private int cwlzeilelast;
   /**
    * Highest column index in use; getColumnCount returns it plus one, and every per-row clear and
    * copy loop runs up to it inclusive.
    */
   private int curowlast;
   /**
    * Width of each format entry in grid_zellen_int. The slots hold the section (or grifferid),
    * column key, a number from the definition, field kind, minimum width, maximum width, flag bits
    * and origin (0 for the definition, 1 for run time).
    */
   private int grid_zellen_feldindex_max=8;
   /**
    * Width of each entry in grid_zellen_strings: match text, label (z for kinds 12 and 17), and
    * cell text.
    */
   private int grid_zellen_feldcount_max=3;
   /**
    * Row total reported by the server. getRowCount adds two to it, and reads of rows at or past it
    * return storage row 0 without a request.
    */
   public int Server_Grid_Anzahl_Zeilen=0;
   /**
    * When this or the row total is 0, reads of unmapped rows return 0 and request nothing.
    */
   public int Server_Grid_Blockgroesse=0;
   /**
    * Visible row to storage row. -2 marks a row without storage, and any value of -1 or below
    * counts as unmapped.
    */
   public int[] cwlrow_to_datarow;

   /**
    * Incremented on every mapping change and reset to 1 when all rows are cleared.
    */
   public int modcounter = 0;

   /**
    * Allocated row count of data and data_index; a storage row at or above it makes
    * erzeuge_datenelemente_in_feldern grow both arrays.
    */
   private int max_zeilen = 0;

   /**
    * Cell text by storage row and column; a value may hold a short part and a detail part
    * separated by cCell_sep.
    */
   private String[][] data;
   /**
    * Format entry index per cell; the default 0 selects the built-in section-22 entry with kind
    * 999.
    */
   private int[][] data_index;     
   /**
    * Top-table header texts as [header row][column+1].
    */
   private String[][] cwlosk;
   /**
    * Bottom-table field names, laid out like cwlosk.
    */
   private String[][] cwlosf;     
   /**
    * Filled by the constructor for a group's first column only, at slot column+1.
    */
   private String[] cwlsppr;
   private String[] cwlsppb;
   /**
    * Display width at slot column+1, already scaled by widthFactor; a column merged into a group
    * has width 0.
    */
   private int[] colwidth;

   /**
    * Column key (0 to 200) to 1-based column slot; keys not passed to the constructor stay 0.
    */
   private int[] columnindexar;
   /**
    * Column key for each 1-based slot, the reverse of columnindexar.
    */
   private int[] columnIndex_reverse;
   /**
    * Indexed from 0, unlike the other per-column arrays; bit 128 marks group membership.
    */
   public int[] columnFlags;  
   private int[][] grid_zellen_int;
   private String[][] grid_zellen_strings;
   /**
    * Number of used entries in the two format tables; the next entry is written at this index.
    */
   private int grid_zellen_feldcount;

   /**
    * setValueAt writes only while this is 0.
    */
   public int editmode=0;

   private GridScrollPane owner;
   private int tableId=0;
   private ClientContext client;
   /**
    * Splits a cell into short and detail text. split treats it as a regex, and a newline matches
    * itself.
    */
   private char cCell_sep='\n';

   /**
    * Set as a side effect by getCellValue and zellengrossinhalt: the detail part when the cell has
    * one, else the short part; hasDetail is 1 only in the first case.
    */
   public String detailText="";
   public int hasDetail=0;

   public final int getProtocolVersion()
     {
      return Protokoll_Version;
     }

   /**
    * position is a 1-based column slot, because columnIndex_reverse is filled from index 1.
    */
   public final int getColumnKey(int position)
     {
      return columnIndex_reverse[position];
     }

   /**
    * Columns of width 0 are skipped. -1 means there is no further column in that direction.
    */
   public final int next_column(int column,int direction)
     {
      // The width of column c is read from colwidth[c+1]. Grouped follower columns have width 0,
      // so for a group over columns 2 to 4, next_column(2,1) returns 5 if column 5 has a width.
      int ret=-1;
      if (direction>0)
       {
        for (int spaltenn1=column+1;spaltenn1<=curowlast;spaltenn1++) if (colwidth[spaltenn1+1]!=0) return spaltenn1;
       }
      else
       {
        for (int spaltenn1=column-1;spaltenn1>=0;spaltenn1--) if (colwidth[spaltenn1+1]!=0) return spaltenn1;
       }
      return ret;
     }

   /**
    * gruppe 0 reads the top-table headers and any other value reads the bottom-table field names;
    * obounten is the header row, from 0 to spaltenIMafeld-1.
    */
   public String gUeberschrift(int obounten,int spaltenn1,int gruppe) 
     {
      if (gruppe==0) return cwlosk[obounten][spaltenn1+1].toString();
      return cwlosf[obounten][spaltenn1+1].toString();
     }

   public final void sUeberschrift(int obounten, int spaltenn1,int gruppe, String ueberschrift) 
     {
      // Writes to the 1-based slot spaltenn1+1 that gUeberschrift reads.
      if (gruppe==0)     cwlosk[obounten][spaltenn1+1] = ueberschrift;
      else              cwlosf[obounten][spaltenn1+1] = ueberschrift;
     }

   /**
    * A mapped row returns its storage row. Otherwise, a nonzero was allocates a new storage row.
    * With was 0, the method reserves a storage row and requests the row's block, or returns 0 when
    * the row is past the server total or the totals are still 0. This method never allocates
    * storage row 0, so row 0 serves as the shared row that unloaded reads see.
    */
   public final int get_datarow_for_cwlrow(int rowIndex,int was)
  {
   // A negative row comes back unchanged, which setValueAt detects through its datarow<0 check.
   if (rowIndex<0){ System.out.println("Achtung! Der Rowindex ist kleiner 0!"); return rowIndex;}

   int datarow=0;
   // Grows the mapping so that rowIndex is a valid index before it is read.
   enlagerow_to_datarow(rowIndex);
   if (tableId==999){ /*Infos unterdrückt*/};
   
   if (cwlrow_to_datarow[rowIndex]>-1)
    {
     if (tableId==999)System.out.println("return cwlrow_to_datarow["+rowIndex+"]; = "+cwlrow_to_datarow[rowIndex]);return cwlrow_to_datarow[rowIndex];
    }

   // The caller is about to write, so the method takes the next free storage row without
   // contacting the server.
   if (was!=0)
    {
     datarow=get_max_datarow();
     cwlrow_to_datarow[rowIndex]=datarow;
     modcounter++;

     erzeuge_datenelemente_in_feldern(datarow,rowIndex);

     if (tableId==999){ /*Infos unterdrückt*/};
     return datarow;
    }
   else
    {
     // Rows past the server total read the shared storage row 0.
     if (rowIndex>=Server_Grid_Anzahl_Zeilen)
      {
       if (tableId==999)System.out.println("return 0");
       return 0;
      }
     else
      {
       if ((Server_Grid_Anzahl_Zeilen)==0||(Server_Grid_Blockgroesse)==0)
        {
         //Anforderung Neuladen erfolglos, da Grunddaten noch fehlen.
         System.out.println("noch keine Daten!");
         return 0;
        }
       else
        {
         // Blockgröße ist ab 1, d.h. der erste Block
         // hat Indize 1 bis Blockgroesse
         // Nehmen wir Blockgroesse =5
         // Zeile  1 = Block 1
         // Zeile  2 = Block 1
         // Zeile  3 = Block 1
         // Zeile  4 = Block 1
         // Zeile  5 = Block 1
         // Zeile  6 = Block 2
         // Zeile  7 = Block 2
         // Zeile  8 = Block 2
         // Zeile  9 = Block 2
         // Zeile 10 = Block 2
         // Zeile 11 = Block 3
         // Zeile 12 = Block 3
         // Zeile 13 = Block 3
         // Zeile 14 = Block 3
         // Zeile 15 = Block 3
         // Zeile 16 = Block 4
         // Zeile 17 = Block 4
         // Zeile 18 = Block 4
         // allgemein Blockindex=INTEGER[(Row-1)/Blockgröße]+1
         // Wir ermitteln aber lieber immer von ROW zum Block
         // und dann vom Block zum Bereich.

         System.out.println("-------------ID = "+tableId+"-------------------------------------------");
         System.out.println("Grid Dynamisch nachladen für Zeile="+rowIndex);
         System.out.println("Server_Grid_Anzahl_Zeilen="+Server_Grid_Anzahl_Zeilen);
         System.out.println("Server_Grid_Blockgroesse="+Server_Grid_Blockgroesse);
         System.out.println("rowIndex="+rowIndex);
         System.out.println("Server_Grid_Anzahl_Zeilen="+Server_Grid_Anzahl_Zeilen);
         System.out.println("cwlrow_to_datarow["+rowIndex+"]="+cwlrow_to_datarow[rowIndex]);

         //Default Erste Zeile des aktuellen Blocks
         int von_zeile=(rowIndex/Server_Grid_Blockgroesse)*Server_Grid_Blockgroesse+1;

         int bis_zeile=(von_zeile+Server_Grid_Blockgroesse-1);
         System.out.println("Lade Block ["+von_zeile+".."+bis_zeile+"]");

         System.out.println("rowIndex<Server_Grid_Anzahl_Zeilen => "+rowIndex+"<"+Server_Grid_Anzahl_Zeilen+"");
                  
         // If the next row has no storage, or the mapping ends at rowIndex, the range grows by one
         // more block, so 6..10 becomes 6..15.
         if (rowIndex<Server_Grid_Anzahl_Zeilen)
          {
           // Folgebereich aber untersuchen
           if (rowIndex+1 < cwlrow_to_datarow.length)
            {
             System.out.println("cwlrow_to_datarow["+rowIndex+"+1]==-1 => "+cwlrow_to_datarow[rowIndex+1]+"!=-1");
             if(cwlrow_to_datarow[rowIndex+1]<=-1)
              {
               bis_zeile=(bis_zeile+Server_Grid_Blockgroesse);
               System.out.println("Lade Block (+) ["+von_zeile+".."+bis_zeile+"]");
              }
            }
           else
            {
             System.out.println("cwlrow_to_datarow["+rowIndex+"+1]==-1 => Array zu klein");
             bis_zeile=(bis_zeile+Server_Grid_Blockgroesse);
             System.out.println("Lade Block (+~) ["+von_zeile+".."+bis_zeile+"]");
            }
          }
         System.out.println("rowIndex>2 => "+rowIndex+">2");
         // Rows 0 to 2 never widen the range backwards.
         if (rowIndex>2)
          {
           // Vorgängerbereich untersuchen
           System.out.println("cwlrow_to_datarow["+rowIndex+"-1]==-1 "+cwlrow_to_datarow[rowIndex-1]+"!=-1");
           if(cwlrow_to_datarow[rowIndex-1]<=-1)
            {
             // If the previous row is unmapped, loading starts at the block that holds rowIndex-1.
             // For rowIndex=5 and Blockgroesse=5 this gives (4/5)*5+1 = 1 instead of 6.
             von_zeile=((rowIndex-1)/Server_Grid_Blockgroesse)*Server_Grid_Blockgroesse+1;
             System.out.println("Lade Block (-) ["+von_zeile+".."+bis_zeile+"]");
            }
          }
         if (von_zeile>Server_Grid_Anzahl_Zeilen)
          {
           System.out.println("Achtung! von_Zeile>Server_Grid_Anzahl_Zeilen -> "+von_zeile+">"+Server_Grid_Anzahl_Zeilen);
          }
         // Only the end of the range is clamped to the server total; a start past that total is
         // just printed.
         if (bis_zeile>Server_Grid_Anzahl_Zeilen)
          {
           bis_zeile=Server_Grid_Anzahl_Zeilen;
           System.out.println("Begrenze Block  ["+von_zeile+".."+bis_zeile+"]");
          }

         // Grows the mapping so that every row of the requested range has a slot.
         enlagerow_to_datarow(bis_zeile);
         datarow = get_max_datarow();

         System.out.println("cwlrow_to_datarow[rowIndex]=maxrsize; => cwlrow_to_datarow["+rowIndex+"]="+datarow);

         // Only rowIndex gets a storage row now. The other rows of the range stay unmapped, so
         // each later read of one of them sends its own request.
         cwlrow_to_datarow[rowIndex]=datarow;
         modcounter++;

         erzeuge_datenelemente_in_feldern(datarow,rowIndex);

         char cGrid_sep = (char)1;
         // Fields are joined with (char)1: request code 1008, session, window, table, range start
         // and end, and three empty fields.
         String sEK= "1008"+cGrid_sep+SessionState.sessionId+cGrid_sep+client.windowId+cGrid_sep+tableId+cGrid_sep+von_zeile+cGrid_sep+bis_zeile+cGrid_sep+cGrid_sep+cGrid_sep;
         if (tableId==999)System.out.println("Get for GRid "+tableId);

         client.app.sendRequest(0, 0, 0, 0, null,0, 0, sEK, 0,0,0,0,0, 0, 0,0,"","","");
         if (tableId==999){ /*Infos unterdrückt*/};
        }
      }
    }
   return datarow;
  }

   /**
    * When bis_zeile does not fit, the mapping grows to 100 + 2*bis_zeile entries and the new slots
    * are filled with -2. For a length-1 array and bis_zeile 10, the new length is 120.
    */
   private void enlagerow_to_datarow(int bis_zeile)
  {
   if (bis_zeile>=cwlrow_to_datarow.length)
    {
     int newlen = 100 +  bis_zeile * 2;
     int[] neu = new int[newlen];
     for (int i = 0; i < newlen; i++) neu[i] = -2;
     for (int i = 0; i < cwlrow_to_datarow.length; i++) neu[i] = cwlrow_to_datarow[i];
     cwlrow_to_datarow=neu;
     modcounter++;
    }
  }

   /**
    * brauchbar needs at least 7 elements. The first argument, minus the selection offset, is used
    * as the row, and the second one as the column; a column below 0 (a key that no column shows)
    * gets no format.
    */
   public final void sWerteINFeld(int von_spalte,int an_zeile,int grifferid,
   String[] brauchbar)
   {

    // Adds a run-time format entry (origin 1) with grifferid as its section, or reuses an
    // identical one; flag is that entry's index.
    int flag=set_flag_neu_ergaenzen(1,
    fieldId,
    grifferid,
    brauchbar[0],
    brauchbar[1],
    brauchbar[2],
    brauchbar[3],
    brauchbar[4],
    brauchbar[5],
    brauchbar[6]);

    int datarow=0;
    if (tableId==999){ /*Infos unterdrückt*/};

    // The row is allocated if needed, so this write never sends a block request.
    datarow=get_datarow_for_cwlrow(von_spalte-flag_offs_selektion,1);
    if (an_zeile>=0) data_index[datarow][an_zeile]=flag;
   }

    /**
     * The new size is twice datarow, or cwlzeile+10 when the visible row is at least that large,
     * plus one. For datarow 6 and cwlzeile 20: 2*6 = 12, 20 >= 12 gives 30, so the arrays get 31
     * rows. Only columns 0 to curowlast are copied.
     */
    private final void erzeuge_datenelemente_in_feldern(int datarow,int cwlzeile)
   {
    // Datenfelder vergrößern, wenn datarow nicht mehr hineinpasst
    if (datarow>=max_zeilen)
    {
     int akt_tuple_size = datarow*2;
     if (cwlzeile >= akt_tuple_size) akt_tuple_size=cwlzeile+10; 
     int alte_max_zeilen=max_zeilen;
     max_zeilen=akt_tuple_size+1;
     String[][] ndata=new String[max_zeilen][spaltenn+1];
     int[][] neu_data_index=new int[max_zeilen][spaltenn+1];
     for (int j=0;j<alte_max_zeilen;j++)
      {
       for (int i=0;i<=curowlast;i++)
        {
         ndata[j][i]=data[j][i];
         neu_data_index[j][i]=data_index[j][i];
        } 
      }
     data=ndata;
     data_index=neu_data_index;
    }
   }

   /**
    * One more than the largest mapped storage row, or 1 when nothing is mapped; the mapping {3,
    * -2, 1} gives 4.
    */
   private final int get_max_datarow()
   {
    int maxrsize=0;
    for (int ix=0;ix<cwlrow_to_datarow.length;ix++) if (cwlrow_to_datarow[ix]>maxrsize) maxrsize=cwlrow_to_datarow[ix];
    return maxrsize+1;
   }

    @Override
    public final void setValueAt(Object aValue, 
                                    int rowIndex, 
                                    int columnIndex)
    {
       // Calls made while editmode is not 0 are ignored.
       if (editmode==0)
        {
         // Allocates storage for the row, so a write into an unloaded row does not request its
         // block.
         int datarow=get_datarow_for_cwlrow(rowIndex,1);
         if (datarow<0|| columnIndex<0)
          {
           System.out.println("Error in Grid :setValue " +(String) aValue +" at ["+rowIndex+ ","+columnIndex+ "]");
           return;
          }

         boolean bReadOnly=false;
         // Kinds 4 and 5 from getCellKind reject the write. Kind 4 comes from field kinds 17, 30,
         // 305 and 308.
         if (now_update!=1)
          {
           int cellKind=getCellKind(rowIndex,columnIndex);
           if (cellKind==4)bReadOnly=true;
           if (cellKind==5)bReadOnly=true;
          }
         if (bReadOnly)
          {
           System.out.println("#Iexit[" +datarow+ ","+columnIndex+ "]"+aValue);
           return;
          }
          else
          {
           // A stored value with a detail part is kept when the new value equals its short part,
           // so writing Abc over Abc, separator, detail leaves the detail in place.
           boolean loeschen=false;
           if (loeschen==false)
            {
             if (data[datarow][columnIndex] != null)
              {
               String[] dtest = data[datarow][columnIndex].split(""+cCell_sep);
               if (dtest.length>1)
                if (dtest[0].equals((String) aValue))loeschen=true;
              }
            }

           if (loeschen==false)
            {
             data[datarow][columnIndex] = (String) aValue;
            }

           // Aktuelle Zelle im Editor nachführen
           if (rowIndex ==client.getCurrentRow())
            if (columnIndex ==client.getCurrentColumn())

            {
             // The editor shows this same cell, so its text follows the new value when this table
             // holds the focus.
             if (client.getFocusedFieldId()==owner.tableId)
              {
               owner.editor.setCellText((String) aValue);
              }
            }
          }
        }
    }

   /**
    * Inserts an empty visible row at was. Mappings from was to cwlzeilelast move up one, and was
    * is marked -2. The was=1 call then gives the row a fresh storage row, whose columns up to
    * curowlast are cleared.
    */
   public final void setzeZeile(int was)          //Zeile wird eingefügt
    {
     // The shift writes to index cwlzeilelast+1, so the mapping must be grown first.
     enlagerow_to_datarow(cwlzeilelast+1);

     //Positionen verschieben
     for (int zl=cwlzeilelast;zl>=was;zl--) cwlrow_to_datarow[zl + 1] = cwlrow_to_datarow[zl];

     //Der neue Eintrag hat noch keine Datenzeile
     int cwlzeilealt=-2;
     cwlrow_to_datarow[was]=cwlzeilealt;
     modcounter++;

     int datarow=get_datarow_for_cwlrow(was,1);
     for (int cwlspaltennummer=0;cwlspaltennummer<=curowlast ;cwlspaltennummer++)
      {
       data[datarow][cwlspaltennummer ]="";
       data_index[datarow][cwlspaltennummer ]=0;
      }
     cwlzeilelast++;
    }

   /**
    * Returns the cell's short part and sets detailText and hasDetail. -1 for either index returns
    * an empty string, and a null cell returns null.
    */
   public final String zellengrossinhalt(int rowIndex,int columnIndex)
    {
     hasDetail=0;
     if (rowIndex==-1||columnIndex==-1)return "";

     // Reading with was 0 may send a block request for this row.
     int datarow=get_datarow_for_cwlrow(rowIndex,0);
     if (data[datarow][columnIndex] !=null)
     {
      // split drops trailing empty parts, so Abc followed only by the separator has no detail.
      String[] dtest = data[datarow][columnIndex].split(""+cCell_sep);
      if (dtest.length>1)
       {
        detailText=dtest[1];
        hasDetail=1;
       }
      else
       {
        detailText=dtest[0];
       }

     return dtest[0];
     }
    return data[datarow][columnIndex];
    }


   /**
    * Raises cwlzeilelast and curowlast to cover the given row and column; smaller or negative
    * values change nothing.
    */
   public final void setzeSpalte(int zeile, int spalte)
   {
    int mapertc=cwlzeilelast,mapertl=curowlast;
    if (zeile>cwlzeilelast)
    cwlzeilelast=zeile;
    if (spalte>curowlast)
    curowlast=spalte;
    if (mapertc <cwlzeilelast) { } 
    if (mapertl <curowlast)
     {
     }
   }

   public final void applyDisplay(int columnIndex,
                              String[] brauchbar,
                              int[] flags)
                              {
                               
                              }


 /**
  * rowIndex is 1-based. The row's cells are cleared, later mappings move down one place, and the
  * editor is refreshed if it shows this table. A rowIndex past the mapping only fires the change
  * event.
  */
 public final void deleteRow(int rowIndex)
  {

    int cwlzeile=rowIndex-1;   
    int datarow=-1;
    if (cwlzeile < cwlrow_to_datarow.length)
    {
      datarow=cwlrow_to_datarow[cwlzeile];
      int cwlspaltennummer;
      if (datarow>-1)
      { 
       //Alle Zellengeschichten loeschen
       for (cwlspaltennummer=0;cwlspaltennummer<=curowlast;cwlspaltennummer++)
        {
         data[datarow][cwlspaltennummer ]="";
         data_index[datarow][cwlspaltennummer]=0;
        }
      }

      for (int im=cwlzeile;im<cwlrow_to_datarow.length-1;im++)
       cwlrow_to_datarow[im ] = cwlrow_to_datarow[im + 1];

      modcounter++;
      // cwlzeilelast shrinks only when the deleted row had storage.
      if (datarow>-1)cwlzeilelast--;
    }

    fireTableDataChanged();

   if (client.getCurrentRow()!=-1)
    if (client.getCurrentColumn()!=-1)

    {
     if (client.getFocusedFieldId()==owner.tableId)
      {
       String fldvalue="";
       // 2 is passed on as was, so the current row is allocated rather than requested from the
       // server.
       fldvalue=getCellValue(client.getCurrentRow(),client.getCurrentColumn(),2);
       owner.editor.setCellText(fldvalue);
      }
    }
  }

   /**
    * Mode K writes top-table headers, F writes bottom-table field names and M writes a data row,
    * with zeile 1-based. Element wo of cwlseqs belongs to column key wo+1, which get_cwlspaltennr
    * turns into a 1-based slot.
    */
   public final void applyLines(int zeile, String mode, String flagwert,
                               String[] cwlseqs,
                               int einfuegen)
   { 
    int columnIndex=0;
    int rowIndex=zeile;
    if (mode.equals("K"))
     {
     //Spaltenüberschriften

      for (int wo=0;wo<cwlseqs.length;wo++)
       {
       //Der Wert von wo ist nicht die Spaltenüberschriftsnummer
       //Die Spaltenüberschriftsnummer lokalisieren
       columnIndex=get_cwlspaltennr(wo+1);
        // get_cwlspaltennr returns 0 for a key that no column was registered under (-1 from 201
        // up); such a key, like a header row past the third, is skipped below.
        if (columnIndex==0){
         System.out.println("-------------Achtung!--------------------------------------");
         System.out.println("Inkl_Offset_SetALineWithFlags->Spalte=0");
         System.out.println("Fenster -> "+client.windowId);
         System.out.println("ElemID  -> "+owner.tableId);
         System.out.println("Das ist ein Hinweis, dass in der Griddefinition Spaltennummern fehlen oder doppelt vorhanden sind");
         System.out.println("-----------------------------------------------------");
        }

       //Vielleicht sind nicht alle Spalten dargestellt
       //Hier muß also Indexumwandlung stattfinden.
       if (columnIndex>0 && rowIndex-1<spaltenIMafeld)
        {
       // The stored header gets a trailing space, and the table column header gets a second one.
       cwlosk[rowIndex-1][columnIndex]=cwlseqs[wo]+" ";


       owner.owner.topPane.table.getColumnModel().getColumn(columnIndex-1).setHeaderValue(cwlosk[rowIndex-1][columnIndex]+" ");
        }
       }
     }
    if (mode.equals("M"))
     {
     //Werte
     editmode=0;
      // The row is shifted by the selection offset; editmode was reset just before, so the
      // setValueAt calls below take effect.
      rowIndex =rowIndex -flag_offs_selektion;
      int cwlspaltennummer;

      int datarow=0;
      // With einfuegen 1, a new visible row is inserted at this position before the values are
      // written.
      if (einfuegen==1)
       {
        //Zeile muß eingefügt werden
        setzeZeile(rowIndex-1);
       }
      if (tableId==999){ /*Infos unterdrückt*/};
      datarow =get_datarow_for_cwlrow(rowIndex-1,1);

      for (int wo=0;wo<cwlseqs.length;wo++)
       {
        //Der Wert von wo ist nicht die Spaltenüberschriftsnummer
        //Die Spaltenüberschriftsnummer lokalisieren
        columnIndex=get_cwlspaltennr(wo+1);

        // An unregistered key yields slot 0 or -1, so the column passed on is -1 or -2. setValueAt
        // rejects it, and the columnIndex>0 check leaves data_index alone.
        setzeSpalte(rowIndex-1,columnIndex-1);

        now_update=1;            // Schreibschutzprüfung überspringen
        setValueAt(cwlseqs[wo], rowIndex-1,columnIndex-1);
        now_update=0;

        cwlspaltennummer =wo+1;
        // Chooses the section-22 entry for column key wo+1 whose text matches flagwert.
        if (columnIndex>0) data_index[datarow][columnIndex-1]=set_flag_neu1(cwlspaltennummer,22,
        flagwert);
       }

     fireTableDataChanged();
    }

    if (mode.equals("F"))
     {

     //Feldnamen
      for (int wo=0;wo<cwlseqs.length;wo++)
       {
        columnIndex=get_cwlspaltennr(wo+1);
        if (columnIndex==0){
         System.out.println("-------------Achtung!--------------------------------------");
         System.out.println("Inkl_Offset_SetALineWithFlags->Spalte=0");
         System.out.println("Fenster -> "+client.windowId);
         System.out.println("ElemID  -> "+owner.tableId);
         System.out.println("Das ist ein Hinweis, dass in der Griddefinition Spaltennummern fehlen oder doppelt vorhanden sind");
         System.out.println("-----------------------------------------------------");
        }

        // Only the first spaltenIMafeld (3) header rows are kept. Later rows and unregistered
        // keys are dropped.
        if (columnIndex>0 && rowIndex-1<spaltenIMafeld)
         {
          // Unlike mode K, the change goes to the bottom pane's table.
          cwlosf[rowIndex-1][columnIndex]=cwlseqs[wo]+" ";
          owner.owner.bottomPane.table.getColumnModel().getColumn(columnIndex-1).setHeaderValue(cwlosf[rowIndex-1][columnIndex]+" ");
         }
       }
     }

   } 


 public final void applyOptions(int next_forced_column,int columnIndex,String text,int flags) { }


   public final void setzeSpaltenbreite(int columnindex,int breite) 
     {
      colwidth[columnindex+1] = breite;
     }

   /**
    * First only definition entries (origin 0) with the same section and column key are tried. A
    * value of at most one character must equal the entry text, and a longer value must contain a
    * non-empty entry text, so AB12 matches B1. After that, the first entry of any origin with
    * empty text is taken. The result is 0, the built-in default, when nothing fits.
    */
   public final int set_flag_neu1(int columnindex,
                            int typ,
                            String wert0300)
    {
     int gefunden=0;
     int nummer=0;
     int wi=0;
     int	iln= wert0300.length(); 
     // The count is clamped to the table length so that the loops stay in bounds.
     if (grid_zellen_feldcount>grid_zellen_int.length)
      {
       System.out.println("Err. grid_zellen_flags_counter>grid_zellen_flags_teil_int.length -> "+grid_zellen_feldcount+">"+
       grid_zellen_int.length);
       grid_zellen_feldcount=grid_zellen_int.length;
      }
     // Zuerst nach passendem Text an festen Feldern suchen
     for (wi=0;wi<grid_zellen_feldcount;wi++)
      {
       // Only definition entries (origin 0) take part in this pass.
       if (grid_zellen_int[wi][7]==0)
        if (grid_zellen_int[wi][0]==typ)
         if (grid_zellen_int[wi][1]==columnindex)
          {              
          // Erstmal nur nach exact matches suchen.
          if (iln<=1) 
        { if ( grid_zellen_strings[wi][0].equals(wert0300)
      )
                {
                 nummer=wi; gefunden=1; break;
                }
            }
           else
{
// Länge soll mehr als 1 zeichen sein       
if (!grid_zellen_strings[wi][0].equals(""))
	if (wert0300.indexOf(grid_zellen_strings[wi][0])!=-1)
        	{
            nummer=wi; gefunden=1; break;
            }
            }
          }
      }

     // Sonst den Standardeintrag ohne Text nehmen
     if (gefunden==0)
      for (wi=0;wi<grid_zellen_feldcount;wi++)
       {
        if (grid_zellen_int[wi][0]==typ)
         {
          if (grid_zellen_int[wi][1]==columnindex)
           {
            if (grid_zellen_strings[wi][0].equals(""))
             {
              nummer=wi;
              gefunden=1;
              break;
             }
           }
         }
       }
     return nummer;
    }

      
   /**
    * The width is stored at slot columnindex+1; columns beyond spaltenn report 0.
    */
   public final int getColumnMaxWidth(int columnindex) 
    {
     if (columnindex<=spaltenn)
      return colwidth[columnindex+1];
     else
      return 0;
    }

   /**
    * On a group's first column this holds ; followed by the index of each later member, such as
    * ;3;4.
    */
   public final String getGroupIndices(int columnindex) 
    {
     if (columnindex<=spaltenn)
      return cwlsppr [columnindex+1];
     else
      return "";
    }

   /**
    * On a group's first column this holds ; and the width of every member, the first included,
    * such as ;50;30;20.
    */
   public final String getGroupWidths(int columnindex) 
    {
     if (columnindex<=spaltenn)
      return cwlsppb [columnindex+1];
     else
      return "";
    }


   /**
    * Fills a LabelSpan from the cell's format entry: label and text from strings 1 and 2, start
    * and end from ints 2 and 3. The default entry 0 gives an empty label and the range 0 to 999.
    */
   public LabelSpan getInfoForZelle(int rowIndex,
                                int columnIndex) 
    {
    int index;
    LabelSpan cea;
    cea=new LabelSpan();

    int datarow=get_datarow_for_cwlrow(rowIndex,0);
     index=data_index[datarow][columnIndex];

     cea.label=grid_zellen_strings[index][1];
     cea.startIndex=grid_zellen_int[index][2];
     cea.endIndex  =grid_zellen_int[index][3];
     cea.text =grid_zellen_strings[index][2];

     return cea;
    } 

   /**
    * Returns the 1-based slot for a column key, 0 for a key not passed to the constructor, and -1
    * for keys of 201 and up.
    */
   public final int get_cwlspaltennr(int labelzeileim0300) 
     {
      if (labelzeileim0300 >= columnindexar.length) return -1;
      return columnindexar[labelzeileim0300];
     }

 /**
  * Reads anzCW entries from each of the parallel arrays cnamesim0300 (column keys), colwidths and
  * flags. The field definition is loaded last because set_flag_neu_ergaenzen writes header texts
  * through columnindexar, which must already be filled.
  */
 public GridModel(int aktfenster, int tableId,int fid, GridScrollPane owner, int spaltenim0300, int anzCW, ClientContext client, int[] cnamesim0300,int[] colwidths,int[] flags)
  {

   this.tableId=tableId;
   cwlrow_to_datarow=new int[1];
   cwlrow_to_datarow[0]=-2; 
   fieldId=fid;
   start_zeilen=5;
   spaltenn=anzCW;
   cwlzeilelast=0;
   curowlast=anzCW-1;
   this.client=client;
   this.owner=owner;
   client.app.mainFrame.toggleMenu(1,null,1,0);  
   colwidth =new int[spaltenn+1];
   cwlosk=new String[spaltenIMafeld][spaltenn+1];
   cwlosf=new String[spaltenIMafeld][spaltenn+1];
   cwlsppr =new String[spaltenn+1];
   cwlsppb =new String[spaltenn+1];
   columnIndex_reverse=new int[spaltenn+1];
   columnFlags =new int[spaltenn+1];
   // Column keys from 0 to 200 can be registered.
   columnindexar=new int[200+1];

   // Storage starts with start_zeilen+1 = 6 rows.
   max_zeilen=start_zeilen+1;
   data=new String[max_zeilen][spaltenn+1];
   data_index=new int[max_zeilen][spaltenn+1];
    

   int ib=0,ibvon=0;
   for (int wo=0;wo<spaltenn;wo++)
    {
     colwidth[wo+1] =colwidths[wo]*client.app.mainFrame.widthFactor;

     for (int rowIndex =0;rowIndex<spaltenIMafeld;rowIndex ++)
      {
       cwlosk[rowIndex][wo+1]=" "; 
       cwlosf[rowIndex][wo+1]=" ";
      } 
      {
       try
        {
         columnindexar[cnamesim0300[wo]]=wo+1;
        }
       catch(Exception e)
        {
         columnindexar[cnamesim0300[wo]]=wo+1;
        }
       columnIndex_reverse[wo+1]=cnamesim0300[wo];
       columnFlags[wo]=flags[wo];
       cwlsppr[wo+1]="";
       cwlsppb[wo+1]="";

       // Bit 128: Spalte gehört zu einer Gruppe
       int aglidx=(flags[wo]&128);
       // A run of consecutive flagged columns forms one group led by its first column. For flagged
       // columns 2, 3 and 4 with widths 50, 30 and 20, the constructor sets cwlsppr[3] to ;3;4,
       // cwlsppb[3] to ;50;30;20 and colwidth[3] to 100, and sets the widths at slots 4 and 5 to
       // 0.
       if (aglidx==128)
        {

        if (ib==0)
         {
          //soeben angefangen
          ibvon=wo;
          ib =1;
          cwlsppb[ibvon +1]=";"+colwidth[wo + 1];
         }
        else
         {
          cwlsppr[ibvon +1]=cwlsppr[ibvon +1]+";"+wo;
          cwlsppb[ibvon +1]=cwlsppb[ibvon +1]+";"+colwidth[wo + 1];
          colwidth[ibvon +1]=colwidth[ibvon +1]+colwidth[wo+ 1];
          colwidth[wo + 1]=0;
         }
       }
        else
        {
         // An unflagged column ends the current run.
         ib=0;
         ibvon=0;
        }
      } 


    }

   this.load_felddefinition(aktfenster);
   client.app.mainFrame.toggleMenu(1,null,0,0);  
  }
   /**
    * Loads the field definition again and drops the rows, which are then fetched again by block.
    */
   public final void reload(int aktfenster)
    {
     load_felddefinition(aktfenster);
     loescheZeilen("M");
    }

 /**
  * Sends request 1003 and rebuilds the format tables from the answer. Entry 0 is a fixed default.
  * Each row with a non-empty second field becomes an entry under the section set by the most
  * recent 21, 22 or 23 row.
  */
 public void load_felddefinition(int aktfenster)          
   {
   char cGrid_sep = (char)1;   


   String   sEK= "1003"
                            +cGrid_sep +SessionState.sessionId
                            +cGrid_sep +client.app.mask
                            +cGrid_sep +client.windowId  
                            +cGrid_sep +owner.tableId  
                            +cGrid_sep +0  
                            +cGrid_sep +0  
                            +cGrid_sep +0  
                            +cGrid_sep +0  
                            +cGrid_sep +0  
                            +cGrid_sep +0  
                            +cGrid_sep +0;
   String[][]definitionRows=null;
   definitionRows= client.app.mainFrame.session.resources.getArrayFromServer(0,aktfenster  ,20,0,0, null,0,1, sEK,35,44,1,(int[][]) null) ;

   // A null answer becomes a single null row, so the count is 0 and only the default entry is
   // built.
   if (definitionRows == null)
    {
     definitionRows=new String[1][1];
     definitionRows[0][0]=null;
    }

   int maxfeldfelder=0;

   grid_zellen_feldcount=0;
   // Definition rows are counted up to the first row whose first or second field is null.
   while( (definitionRows[maxfeldfelder][0]!=null)&&(definitionRows[maxfeldfelder][1]!=null))
    {
     maxfeldfelder++;
    }

    
   if (client.app.mainFrame.settings.debugMode==1) 
    {
     String daten=""+(char)4;
     String zw_z="";
     for  (int zeile=0;zeile<maxfeldfelder;zeile++)
      {
       String zw_s="";
       for  (int spalte=0;spalte<7;spalte++)
        {
         zw_s=zw_s+(definitionRows[zeile][spalte]+(char)3);
        }
       daten=daten+zw_s+(char)4;
      }
    }

   // One table row per definition row, plus one for the default; set_flag_neu_ergaenzen doubles
   // the tables when run-time entries need more room.
   grid_zellen_int=new int   [maxfeldfelder+1][grid_zellen_feldindex_max];
   grid_zellen_strings=new String[maxfeldfelder+1][grid_zellen_feldcount_max];

   // Eintrag 0: Standardflags für Typ 22 ohne Text
   grid_zellen_int[grid_zellen_feldcount][0]=22;
   grid_zellen_strings[grid_zellen_feldcount ][0]="";
   grid_zellen_int[grid_zellen_feldcount ][1]=-1;

   grid_zellen_strings    [grid_zellen_feldcount][1]="";       //Feld-name
   grid_zellen_int   [grid_zellen_feldcount][2]=0;
   grid_zellen_int   [grid_zellen_feldcount][3]=999;
   grid_zellen_strings[grid_zellen_feldcount][2]="";
   grid_zellen_int[grid_zellen_feldcount][4]=0;
   grid_zellen_int[grid_zellen_feldcount][5]=0;
   grid_zellen_int[grid_zellen_feldcount][6]=0;
   grid_zellen_feldcount++;

 // Zeilen 21, 22 und 23 legen den Typ der folgenden Einträge fest
 int cwlzeile=0;
 // Rows before the first section marker are stored under section 0; parseInt("0"+"21") gives 21.
 for (int i=0;((definitionRows[i][0]!=null)&&(definitionRows[i][1]!=null));i++)
 {
    if  (definitionRows[i][0].equals("21"))
     {
      cwlzeile=Integer.parseInt("0"+definitionRows[i][0]);
     }
    else if (definitionRows[i][0].equals("22"))
     {
      cwlzeile=Integer.parseInt("0"+definitionRows[i][0]);
     }
    else if  (definitionRows[i][0].equals("23"))
     {
      cwlzeile=Integer.parseInt("0"+definitionRows[i][0]);
     }
     else
     {
      if  (!definitionRows[i][1].equals(""))
      set_flag_neu_ergaenzen(0,fieldId,cwlzeile,definitionRows[i][0],definitionRows[i][1],
      definitionRows[i][2],
      definitionRows[i][3],
      definitionRows[i][4],
      definitionRows[i][5],
      definitionRows[i][6]);


     }
 }
 }


   /**
    * feld1 is the match text, feld2 the column key, feld3 the label, feld4 a number, feld5 a
    * letter code, feld6 the field kind and feld7 the cell text. feld2 and feld4 must be integers,
    * while feld6 may be empty. typ is stored in slot 7 as the origin.
    */
   private int set_flag_neu_ergaenzen(int typ,
                                 int fid,
                                 int rowIndex,
                                 String feld1,
                                 String feld2,
                                 String feld3,
                                 String feld4,
                                 String feld5,
                                 String feld6,
                                 String feld7)
    {
     int heh=0;
     int schlahf=0;
     int ovv=0;
     int stait=0;
     int[] grid_zellen_flags_teil_int=new int[grid_zellen_feldindex_max];
     String[] grid_zellen_flags_teil_strings=new String[grid_zellen_feldcount_max];

     grid_zellen_flags_teil_int[0]=rowIndex;
     grid_zellen_flags_teil_strings[0]=feld1;
     grid_zellen_flags_teil_int[1]=Integer.parseInt(feld2);
     grid_zellen_flags_teil_strings[1]=feld3;
     grid_zellen_flags_teil_int[2]=Integer.parseInt(feld4);
     String ahf=feld5;
     int zl=Integer.parseInt("0"+feld6);
     // An empty or zero kind becomes 30 for code G and 0 otherwise; getCellKind maps kind 30 to
     // the read-only category 4.
     if (zl==0)
      {
       if (ahf.equals("G"))   grid_zellen_flags_teil_int[3]=30;
       else                     grid_zellen_flags_teil_int[3]=0;
      }
     else grid_zellen_flags_teil_int[3]=zl;

     // Kind 6 registers events 43 and 45 with the client for this column key.
     if  (grid_zellen_flags_teil_int[3]==6)
      {                                      
        client.registerFieldEvent(fid,""+grid_zellen_flags_teil_int[1],43);
        client.registerFieldEvent(fid,""+grid_zellen_flags_teil_int[1],45);
      }

     if  ((grid_zellen_flags_teil_int[3]==17)||(grid_zellen_flags_teil_int[3]==12))
      {
       grid_zellen_flags_teil_strings[1]="z";
      }

     grid_zellen_flags_teil_strings[2]= feld7;

    int minBreite=0;
    int maxBreite=0;
    int ldeFlags=0;

    // Untersuche label (spez. Spaltennamen)
    if ((rowIndex==21)||(rowIndex ==23))
     {
      // In sections 21 and 23, a row with empty match text and code T sets header row 0 of the top
      // or bottom table.
      if (feld1.equals(""))
       {
        if (ahf.equals("T"))
         {
          int spaltennr=get_cwlspaltennr(Integer.parseInt(feld2));
          if (spaltennr>=0)
           {
            if (rowIndex ==21)              {     cwlosk[0][spaltennr]=feld7+" ";      }
            else              {    cwlosf[0][spaltennr]=feld7+" ";      }
           }
         }
       }
     }
   //Spezialflags - Flags mit Komma, nur bei 22
   if (rowIndex==22)
    {
     // Only items followed by a comma are read, because the loop stops before the last split
     // element. H40,Z120, gives minimum 40 and maximum 120, while H40,Z120 reads only H40. An
     // empty item throws in substring.
     String[] flagliste=feld7.split(",",-1);

     for (int lol=0;lol<flagliste.length-1;lol++)
      {
       String currentfastflag=flagliste[lol].substring(0,1);
       String flagwert=flagliste[lol].substring(1);
       if (currentfastflag.equals("H"))
        {
         minBreite=Integer.parseInt("0"+flagliste[lol].substring(1));
        }
       if (currentfastflag.equals("Z"))
        {
         if  (flagliste[lol].substring(1).equals("nak"))
         {
          schlahf=1;
           heh=2;
         }
         else maxBreite=Integer.parseInt("0"+flagliste[lol].substring(1));
        }
       // An odd value sets 1 and exactly 257 sets 257. Even or non-numeric values leave ldeFlags
       // as it was: 0, unless an earlier L item set it. L3 gives 1.
       if (currentfastflag.equals("L"))
        {
         int zsD=0;
         try
          {zsD=Integer.parseInt(flagwert);
          }
         catch(Exception e)
          {zsD=0;
          }

         if ((zsD&1)==1)
          {
           ldeFlags=1;
          }

         if (zsD==257)
          {
           ldeFlags=257;
          }

        // Der Flagwert kann grösser 1 sein.
        }
      }
    }
    grid_zellen_flags_teil_int[4]=minBreite;
    grid_zellen_flags_teil_int[5]=maxBreite;
    grid_zellen_flags_teil_int[6]=ldeFlags;
    grid_zellen_flags_teil_int[7]=typ;
    // A reused entry must match in all eight ints. Because slot 7 holds the origin, a run-time
    // entry can only match an earlier run-time entry.
    if (typ==1)
      {
       for (int haa=0;haa< grid_zellen_feldcount;haa++)
        {
         boolean inGleichheitgar=false;
         //hier werden alle flags verglichen
         if (inGleichheitgar==false)
          {
           for (int ii=0;ii<grid_zellen_flags_teil_int.length;ii++)
            {
             if (grid_zellen_int[haa][ ii]!=grid_zellen_flags_teil_int[ii])
              {
               inGleichheitgar=true;
               break;
              }
            }
          }

         // Die Texte beeinflussen das Ergebnis nicht
         if (inGleichheitgar==false)
          {
           int ii=0;
           if (ii<grid_zellen_flags_teil_strings.length && !grid_zellen_strings[haa][ ii].equals( grid_zellen_flags_teil_strings[ii]))
            {
            }
          }
         if (inGleichheitgar==false)
          {
           System.out.print("FDD@"+haa);
           return haa;
          }
        }
      }
     // Arrays bei Bedarf verdoppeln
     int tabellenlaenge = grid_zellen_int.length;
     // When full, both tables double in length and the existing rows are copied.
     if (tabellenlaenge <=grid_zellen_feldcount)
      {
       int[][] neu_grid_zellen_flags_int=new int[tabellenlaenge*2][grid_zellen_feldindex_max];
       String[][] neu_grid_zellen_strings=new String[tabellenlaenge*2] [grid_zellen_feldcount_max];

       for (int bi=0;bi<tabellenlaenge;bi++)
        {
         for (int iuz=0;iuz<grid_zellen_flags_teil_int.length;iuz++)
          {
            neu_grid_zellen_flags_int[bi][iuz]=grid_zellen_int[bi][iuz];
          }
         for (int iuz=0;iuz<grid_zellen_flags_teil_strings.length;iuz++)
          {
           neu_grid_zellen_strings[bi][iuz]=grid_zellen_strings[bi][iuz];
          }
        }
       grid_zellen_int=neu_grid_zellen_flags_int;
       grid_zellen_strings=neu_grid_zellen_strings;
     } 

   for (int iuz=0;iuz<grid_zellen_flags_teil_int.length;iuz++)
    {
    grid_zellen_int[grid_zellen_feldcount][iuz]=grid_zellen_flags_teil_int[iuz];
    }

   for (int iuz=0;iuz<grid_zellen_flags_teil_strings.length;iuz++)
    {
    grid_zellen_strings[grid_zellen_feldcount][iuz]=grid_zellen_flags_teil_strings[iuz];
    }

   grid_zellen_feldcount++;
   // Returns the index of the newly appended entry.
   return grid_zellen_feldcount-1;
  }

    @Override
    public final int getRowCount()
    {
      // Two rows beyond the server total, so 50 server rows give 52; reads of the extra rows see
      // storage row 0.
      return (Server_Grid_Anzahl_Zeilen+1)+1 ;
    }

   /**
    * Only mode M acts. Storage and mapping go back to start_zeilen+1 = 6 rows marked -2, and
    * run-time format entries are dropped.
    */
   public final void loescheZeilen(String mode)
    {
     if ( mode.equals( "K")  )
      {

      }

     if ( mode.equals( "M" )  )
      {
       max_zeilen=start_zeilen+1;
       data=new String[max_zeilen][spaltenn+1];
       data_index=new int[max_zeilen][spaltenn+1];
       cwlrow_to_datarow=new int[start_zeilen+1];
       for ( int dz=0 ; dz<start_zeilen+1;dz++)
       {
         cwlrow_to_datarow[dz]=-2;
       }
       modcounter=1;

       // Nur die Flags aus der Felddefinition behalten
       if (grid_zellen_feldcount>1)
        {
         // Entries with origin 0 are copied to the front of the new tables in their existing
         // order.
         int anq=grid_zellen_int.length;
         int gir=0;
         int[][] neu_grid_zellen_flags_int=new int   [anq][grid_zellen_feldindex_max];
         String[][] neu_grid_zellen_strings=new String[anq][grid_zellen_feldcount_max];

         for (int wi=0;wi<anq;wi++)
          {
           if (grid_zellen_int[wi][7]==0)
            {
             for (int bi=0;bi<grid_zellen_feldindex_max;bi++)
              {
               neu_grid_zellen_flags_int[gir][bi]=grid_zellen_int[wi][bi];
              }
             for (int gi=0;gi<grid_zellen_feldcount_max;gi++)
              {
               neu_grid_zellen_strings[gir][gi]=grid_zellen_strings[wi][gi];
              }

             gir++;
            }
          }
         grid_zellen_int=neu_grid_zellen_flags_int;
         grid_zellen_strings=neu_grid_zellen_strings;
        } 

       cwlzeilelast=0;
       fireTableDataChanged();
      }

     if ( mode.equals( "F")  )
      {

      }
    }

   /**
    * Blanks every cell and unmaps every row but keeps the array sizes and data_index. The next
    * read of a row within the server total therefore requests its block again.
    */
   public final void entferneAlles()
    {
      for (int im=0;im<data.length;im++) for (int io=0;io<data[im].length;io++) data[im][io] = "";
      for (int im=0;im<cwlrow_to_datarow.length;im++) cwlrow_to_datarow[im ] = -2;
      modcounter=1;
    fireTableDataChanged();
    }

    @Override
    public final int getColumnCount()
    {
      return curowlast+1;
    }

    @Override
    public final Class getColumnClass(int columnIndex)
     { return String.class; }
    
    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex)
     {
   
      // Every cell reports editable; setValueAt does the filtering by cell kind.
      return true;
    }

   /**
    * The third argument is passed on as was: 0 may request the row's block, and any other value
    * allocates a storage row. Returns the short part and sets detailText and hasDetail; an
    * exception is printed and an empty string returned.
    */
   public final String getCellValue(int rowIndex,
                                int columnIndex, int editmode)
   {
    hasDetail=0;
    int datarow=get_datarow_for_cwlrow(rowIndex,editmode);
    String zwerteim0300="";
    try
     {
      if (data[datarow][columnIndex] ==null) return "";
      String[] dtest = data[datarow][columnIndex].split(""+cCell_sep);
      if (dtest.length>1)
       {
        detailText=dtest[1];
        hasDetail=1;
       }
      else
       {
        detailText=dtest[0];
       }

     zwerteim0300=dtest[0];
     } 
    catch (Exception e) 
     {
      System.out.println("Err at Grid data["+datarow+"]["+columnIndex+"] e="+e.getMessage());
     }
    return zwerteim0300;
   }
    @Override
    public final Object getValueAt(int rowIndex,
                                    int columnIndex )
    {
    return null;
    }


   /**
    * This getter and the other width, flag and kind getters each read the cell's entry index from
    * data_index and return one slot of that entry, reading with was 0.
    */
   public final int getMinmalbreite(int rowIndex,int columnIndex)
   {
    int index;
    int datarow=get_datarow_for_cwlrow(rowIndex,0);
    index=data_index[datarow][columnIndex];
    return grid_zellen_int[index][4];
   }

   public final int getMaximalbreite(int rowIndex,int columnIndex)
   {
    int index;
    int datarow=get_datarow_for_cwlrow(rowIndex,0);
    index=data_index[datarow][columnIndex];
    return grid_zellen_int[index][5];
   }

   public final int getLdeFieldflags(int rowIndex,int columnIndex)
   {
    int index;
    int datarow=get_datarow_for_cwlrow(rowIndex,0);
    index=data_index[datarow][columnIndex];
    return grid_zellen_int[index][ 6];
   }

   public final int getFeldart(int rowIndex,int columnIndex)
    {
     int datarow=get_datarow_for_cwlrow(rowIndex,0);
     int index=data_index[datarow][columnIndex];
     return grid_zellen_int[index][3];
    }

   public final String getZellenText(int rowIndex,int columnIndex)
    {
     int index;
     int datarow=get_datarow_for_cwlrow(rowIndex,0);
     index=data_index[datarow][columnIndex];
     return grid_zellen_strings[index][2];
    }


   /**
    * Applies the selection offset, then returns the entry's match text, column key, label and
    * slot-2 number as strings, with V in position 4; positions 5 and 6 stay null.
    */
   public final String[] getZellenTeil(int rowIndex,int columnIndex)
    {
     rowIndex=rowIndex -flag_offs_selektion;

     String[] grid_zellen_teil=new String[7];
     int index;

     int datarow=get_datarow_for_cwlrow(rowIndex,0);

     index=data_index[datarow][columnIndex];

     grid_zellen_teil[0]=grid_zellen_strings[index][0];
     grid_zellen_teil[1]=""+grid_zellen_int[index][ 1];
     grid_zellen_teil[2]=grid_zellen_strings[index][1];
     grid_zellen_teil[3]=""+grid_zellen_int[index][2];
     grid_zellen_teil[4]="V";
     return grid_zellen_teil;
    }


   /**
    * Field kinds 1 to 9 give 2, 12 gives 6, 17, 30, 305 and 308 give 4, 31 gives 1 and 999 gives
    * 999. Every other kind, 0 included, gives 100. The default entry 0 has kind 999.
    */
   public final int getCellKind(int rowIndex,int columnIndex)
    {

     int index;
     int datarow=get_datarow_for_cwlrow(rowIndex,0);
     index=data_index[datarow][columnIndex];

     int ergebnis=100;
     switch (grid_zellen_int[index][3])
      {
       case 1:ergebnis=2;break;
       case 2:ergebnis=2;break;
       case 3:ergebnis=2;break;
       case 4:ergebnis=2;break;
       case 5:ergebnis=2;break;
       case 6:ergebnis=2;break;
       case 7:ergebnis=2;break;
       case 8:ergebnis=2;break;
       case 9:ergebnis=2;break;
       case 11:ergebnis=100;break;
       case 12:ergebnis=6;break;
       case 13:ergebnis=100;break;
       case 17:ergebnis=4;break;
       case 30:ergebnis=4;break;
       case 31:ergebnis=1;break;
       case 35:ergebnis=100;break;
       case 305:ergebnis=4;break;
       case 308:ergebnis=4;break;
       case 999:ergebnis=999;break;
      }
    return ergebnis;

    }

    
}
