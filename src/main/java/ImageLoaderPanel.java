/*
 * Turns image names into AWT images from several sources. getImage2 is the entry point: it
 * lowercases the name and tries, in order, BMP decoding over a base URL; local files or a base URL
 * when no security manager is installed; otherwise class path resources, the image source's base
 * URL and finally an error image. loadBitmapFromUrl decodes uncompressed 24-bit and 8-bit Windows
 * bitmaps by hand into a MemoryImageSource, using readBitmapBytes for exact-length reads, and
 * loadResourceImage reads a class path resource directly. BASEURL is shared across calls and may
 * be rewritten by getImage2, and imageSource.value gathers names that failed to load.
 */
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JPanel;

public class ImageLoaderPanel extends JPanel
{
     String configFileName;
     String configText;
     byte[] imageBytes;
     /**
      * Its name seeds BASEURL; getImage2 appends to its value string as a ';'-separated list of
      * failed names.
      */
     NamedText imageSource;
     /**
      * Prefix for URL loads, empty until known; getImage2 can replace it, and the new value stays
      * for later calls.
      */
     String BASEURL="";

     public ImageLoaderPanel(NamedText s)
     {
     	// With a null imageSource BASEURL stays empty, so getImage2 has to work out a base URL itself.
     	imageSource=s;
     	if (s!=null)
     	BASEURL = s.name;
     }

     /**
      * Returns 1 when the name starts with one of the listed prefixes or equals one of the listed
      * names, else 0. Matching is case-sensitive; getImage2 passes lowercased names, so
      * images/list_5_444.png matches through the images/list_ prefix.
      */
     private int isKnownImage(String imgname)
     {
    	 if (imgname.indexOf("images/list_")==0) return 1 ;
    	 if (imgname.indexOf("images/toolb")==0) return 1 ;
    	 if (imgname.indexOf("images/sid")==0) return 1 ;
    	 if (imgname.indexOf("images/did")==0) return 1 ;
    	 if (imgname.indexOf("images/bid")==0) return 1 ;
    	 if (imgname.equals("images/icon.png")) return 1 ;
    	 if (imgname.equals("images/0.png")) return 1 ;
    	 if (imgname.equals("images/0_.png")) return 1 ;
    	 if (imgname.equals("images/0_0.png")) return 1 ;
    	 if (imgname.equals("images/1.png")) return 1 ;
    	 if (imgname.equals("images/bheader.png")) return 1 ;
    	 if (imgname.equals("images/checkbox0.png")) return 1 ;
    	 if (imgname.equals("images/checkbox1.png")) return 1 ;
    	 if (imgname.equals("images/combo.png")) return 1 ;
    	 if (imgname.equals("images/icon.png")) return 1 ;
    	 if (imgname.equals("images/lupe3.png")) return 1 ;
    	 if (imgname.equals("images/lupeeuro.png")) return 1 ;
    	 if (imgname.equals("images/lupedat.png")) return 1 ;
    	 if (imgname.equals("images/trenn.png")) return 1 ;
    	 if (imgname.equals("images/trennklein.png")) return 1 ;
    	 if (imgname.equals("images/trennklein.png")) return 1 ;

    	 if (imgname.equals("images/ampelgr.png"))return 1;
    	 if (imgname.equals("images/ampelge.png"))return 1;
    	 if (imgname.equals("images/ampelrg.png"))return 1;
    	 if (imgname.equals("images/ampelro.png"))return 1;

    	 if (imgname.equals("images/sysarrowdown.png"))return 1;
    	 if (imgname.equals("images/sysarrowleft.png"))return 1;
    	 if (imgname.equals("images/sysarrowright.png"))return 1;
    	 if (imgname.equals("images/sysarrowup.png"))return 1;
    	 if (imgname.equals("images/sysfirst.png"))return 1;
    	 if (imgname.equals("images/sysgrayed.png"))return 1;
    	 if (imgname.equals("images/syskalender1.png"))return 1;
    	 if (imgname.equals("images/syskalender31.png"))return 1;
    	 if (imgname.equals("images/syskalender5.png"))return 1;
    	 if (imgname.equals("images/syskalender7.png"))return 1;
    	 if (imgname.equals("images/syskalenderakt.png"))return 1;
    	 if (imgname.equals("images/syskalenderaktuell.png"))return 1;
    	 return 0;
    }

     /**
      * Reads exactly count bytes, looping because read may return fewer than asked. A count of 0
      * returns an empty array; a negative or too large count, or an end of stream before count
      * bytes, throws IOException.
      */
     private static byte[] readBitmapBytes(InputStream in, long count) throws IOException
     {
         if (count < 0 || count > Integer.MAX_VALUE)
             throw new IOException("Invalid bitmap data size: " + count);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buf = new byte[8192];
         long remaining = count;
         while (remaining > 0)
         {
             // Each read asks for at most what is still missing, so no byte after the requested
             // block is consumed.
             int n = in.read(buf, 0, (int) Math.min(buf.length, remaining));
             if (n < 0) throw new IOException("Unexpected end of bitmap data");
             out.write(buf, 0, n);
             remaining -= n;
         }
         return out.toByteArray();
     }

     /**
      * Holt eine Image-Resource aus einer Bmp-Datei
      * @param loadUrl    URL der Bmp-Datei
      * @return                Der erzeugte Image Object, oder null
      */
     public Image loadBitmapFromUrl (String loadUrl)
     {
         System.out.println( "loading:"+loadUrl);
         Image  retval = null;
         try
         {
            //-- Open the stream from the URL.
             InputStream fis = new URL(loadUrl).openStream();
             //-- First 14 bytes is BMP File Header
             int BMFHlen = 14;

             // The 14-byte file header comes first; only its size field, bytes 2 to 5, is decoded.
             byte[] bmfh = new byte[BMFHlen];
             fis.read( bmfh, 0, BMFHlen );
             //-- Next is BMP Info Hdr
             int BIHlen = 40;
             byte[] bmih = new byte[BIHlen];
             fis.read( bmih, 0, BIHlen );
             
             //-- Get some BMP info.  This is intel (little-endian) order.
             //-- Need to invert for Java (big-endian).
             int nsize = ((bmfh[5] & 0xff) << 24) | ((bmfh[4] & 0xff) << 16) |
                               ((bmfh[3] & 0xff) << 8) | (bmfh[2] & 0xff);
             int nbisize = ((bmih[3] & 0xff) << 24) | ((bmih[2] & 0xff) << 16) |
                               ((bmih[1] & 0xff) << 8) | (bmih[0] & 0xff);
             int nwidth = ((bmih[7] & 0xff) << 24) | ((bmih[6] & 0xff) << 16) |
                               ((bmih[5] & 0xff) << 8) | (bmih[4] & 0xff);
             int nheight = ((bmih[11] & 0xff) << 24) | ((bmih[10] & 0xff) << 16) |
                               ((bmih[9] & 0xff) << 8) | (bmih[8] & 0xff);
             int npblanes = ((bmih[13] & 0xff) << 8) | (bmih[12] & 0xff);
             int nbitcnt = ((bmih[15] & 0xff) << 8) | (bmih[14] & 0xff);
             int ncompression = (bmih[19] << 24) | (bmih[18] << 16)
                                | (bmih[17] << 8) | (bmih[16]);
             int nsizeimage = ((bmih[23] & 0xff) << 24) | ((bmih[22] & 0xff) << 16) |
                                  ((bmih[21] & 0xff) << 8) | (bmih[20] & 0xff);
             int nxpm = ((bmih[27] & 0xff) << 24) | ((bmih[26] & 0xff) << 16) |
                            ((bmih[25] & 0xff) << 8) | (bmih[24] & 0xff);
             int nypm = ((bmih[31] & 0xff) << 24) | ((bmih[30] & 0xff) << 16) |
                            ((bmih[29] & 0xff) << 8) | (bmih[28] & 0xff);
             int nclrused = ((bmih[35] & 0xff) << 24) | ((bmih[34] & 0xff) << 16) |
                                ((bmih[33] & 0xff) << 8) | (bmih[32] & 0xff);
             int nclrimpt = ((bmih[39] & 0xff) << 24) | ((bmih[38] & 0xff) << 16) |
                                ((bmih[37] & 0xff) << 8) | (bmih[36] & 0xff);
             //-- 24-bit bmps.
             if (nbitcnt == 24)
             {
                 if (nwidth <= 0 || nheight <= 0)
                     throw new IOException("Invalid bitmap dimensions " + nwidth + "x" + nheight);
                 // An uncompressed bitmap may give its image size as 0: rows of 4-byte multiples.
                 if (nsizeimage==0) nsizeimage = ((nwidth*3+3) & ~3) * nheight;
                 //-- The number of bytes to skip between rows.  BMP pad their scan lines to 4-byte boundaries.
                 int npad = (nsizeimage / nheight) - nwidth * 3;
                 // A stated image size too small for the pixels gives a negative pad and is
                 // rejected, as is a row length beyond int range.
                 if (npad < 0 || (long) nwidth * 3 + npad > Integer.MAX_VALUE)
                     throw new IOException("Invalid bitmap line size");
                 // For 24-bit images the pixel rows are read directly after the 54 header bytes,
                 // all rows in one block.
                 byte[] brgb = readBitmapBytes(fis, ((long) nwidth * 3 + npad) * nheight);
                 int[] npixels = new int[nwidth * nheight];
                 int nindex = 0;
                 for (int j = 0; j < nheight; j++)
                 {
                     for (int i = 0; i < nwidth; i++)
                     {
                         // Rows are stored bottom-up, so file row j lands in image row nheight-j-1
                         // (height 4: the first row read becomes row 3). Each pixel is stored as
                         // blue, green, red and becomes an opaque ARGB value.
                         npixels[i + (nwidth * (nheight-j-1) )] = 255 << 24 |
                                 ((brgb[nindex + 2] & 0xff) << 16) |
                                 ((brgb[nindex + 1] & 0xff) << 8) |
                                 (brgb[nindex] & 0xff);
                         nindex += 3;
                     }
                     nindex += npad;
                 }
                 retval= createImage(new MemoryImageSource(nwidth, nheight, npixels, 0, nwidth));
             }
             else if (nbitcnt == 8)
             {
                // Number of colors is 2^bits-per-pixel, unless
                // nclrused != 0 then use that instead
		  int ncolors=0;
                // Color count is the header's used-colors value when positive, else 2^8 = 256.
                if(nclrused > 0)
                { ncolors=nclrused; } else { ncolors = 1 << nbitcnt; }
                System.out.println ("The number of Colors is"+ncolors);
                // A palette larger than 8 bits can address is rejected.
                if (ncolors > (1 << nbitcnt))
                    throw new IOException("Invalid number of colors: " + ncolors);
                if (nwidth <= 0 || nheight <= 0)
                    throw new IOException("Invalid bitmap dimensions " + nwidth + "x" + nheight);
                // Bildgroesse wird ggf. nachberechnet
                if (nsizeimage==0)
                {
                   // Example: width 10 at 8 bits is 80 bits, rounded up to 96, or 12 bytes per
                   // line; with height 4 nsizeimage becomes 48.
                   nsizeimage = ( (nwidth*nbitcnt+31) & ~31) >>3; // Bytes per line
                   nsizeimage *= nheight; // image size = lines * bytes per line
                   System.out.println("nsizeimage (backup) is" + nsizeimage) ;
                }
                int[] npal = new int[ncolors];
                byte[] pal = new byte [ncolors*4];

                int npalindex=0;
                // Palette entries follow the headers, four bytes each in blue, green, red,
                // reserved order; the reserved byte is only printed.
                byte[] palData = readBitmapBytes(fis, ncolors*4);
                System.arraycopy(palData, 0, pal, 0, palData.length);
                int i,j;
                for (i=0;i<ncolors;i++)
                {
	            npal[i] =255 << 24   |
                                 ((pal[npalindex+2] & 0xff) << 16) |
                                 ((pal[npalindex+1] & 0xff) << 8) |
                                 (pal[npalindex] & 0xff);
                      System.out.println ("Palette Color "+
                                i+" is:"+npal[i]+" (res,R,G,B)= ("+
                                (pal[npalindex+3]&0xff)+","+
                                (pal[npalindex+2]&0xff)+","+
                                (pal[npalindex+1]&0xff)+","+
                                (pal[npalindex]&0xff)+")");
                      npalindex+=4;
                }
                // With the example above, npad = 48/4 - 10 = 2 bytes after each row of 10 index
                // bytes.
                int npad = (nsizeimage / nheight) - nwidth ; // Number of Pad-bytes per line for 8Bit Bitmap
                if (npad < 0 || (long) nwidth + npad > Integer.MAX_VALUE)
                    throw new IOException("Invalid bitmap line size");
                byte[] brgb = readBitmapBytes(fis, ((long) nwidth + npad) * nheight);
                int[] npixels = new int[nwidth * nheight];
                int nindex = 0;
                for (j = 0; j < nheight; j++)
                {
                    for (i = 0; i < nwidth; i++)
                    {
                        // Each pixel byte is a palette index, read as 0 to 255 through the mask.
                        npixels[i + (nwidth * (nheight-j-1) )] = npal [(  brgb[nindex]&0xff )];
                        nindex ++;
                    }
                    nindex += npad;
                }
                retval= createImage(new MemoryImageSource(nwidth, nheight, npixels, 0, nwidth));
             } 

             // unsupported bit depth
             else           
             {
             // Any bit count other than 24 or 8 gives null.
             System.out.println ("Not a 24-bit or 8-bit Windows Bitmap, aborting...");
              retval= null;
             }
             fis.close();
         }
         catch (Exception x)
         {
            // Any exception, including the size checks thrown above and errors opening the URL,
            // ends in null.
            System.out.println ("Caught exception in loadbitmap!"+x.getMessage() );
            retval = null;
         }
         return retval ;
    }



     /**
      * Tries sources in a fixed order. First, .bmp names are loaded over BASEURL. Without a
      * security manager, listed images are loaded as local files and all others from a base URL.
      * With one, listed PNGs come from the class path and other names from the image source's base URL.
      * If all fail, the error image is returned instead.
      */
     public final Image getImage2(String fileName)
     {
          // All lookups use the lowercased name; the original name is kept only for the
          // error-image check at the end.
          String fileName2= fileName.toLowerCase();

          // A fresh AppSettings is built on each call and supplies debugMode, hostName, httpPort
          // and smartphoneSilentMode.
          AppSettings settings = new AppSettings();
          try
          {
        	  // A .bmp name ends the search here: the result of loadBitmapFromUrl is returned,
        	  // null included, without falling back to the error image. Spaces in the name become
        	  // %20 for the URL.
        	  if (fileName2.endsWith(".bmp")==true)
        	  {
        		  if (settings.debugMode==1)
        		  {
        			  // httpPort is used as the port. This overwrites BASEURL for later
        			  // calls as well.
        			  BASEURL = "http://" + settings.hostName + ":" + settings.httpPort + "/";
        		  }
        		  return this.loadBitmapFromUrl(BASEURL +fileName2.replaceAll(" ", "%20"));
        	  }
          } catch (Exception err) { System.out.println("Err Bmp Check/Load"+err.getMessage()); }


         // this will load image files which are actually in the web-content
         if(System.getSecurityManager() == null)
         {
        		 // Without a security manager, listed images are read through the component's
        		 // toolkit as file paths relative to the working directory.
        		 if (isKnownImage(fileName2)==1)
        		 {
        			 return this.getToolkit().getImage(fileName2);
        		 }
        		 else
        		 {

        			  // For other names BASEURL is resolved only while empty: from the debug host
        			  // in debug mode, else from the config file; once set, later calls skip both
        			  // steps.
        			  if (BASEURL.equals(""))
        			  {
        				  if (settings.debugMode==1)
            			  {
            				  BASEURL = "http://" + settings.hostName + ":" + settings.httpPort + "/";
            			  }

        			  if (BASEURL.equals("")) // falls noch nicht gecachet wurde
        			  {
        				  configFileName = "config.meso";
            			  configText="";
        	    		  FileReader input=null;
        	    		  int c=0; // character

        	    		  try 
        	    		  {
        					  input = new FileReader(configFileName);
        					  while ((c = input.read()) != -1)
        					  {
        						  configText += (char) c;
        					  }
        					  input.close();

        					  configText += ";;";

        					  String[] lineTokens = configText.split(";");
        					  int tokenCount=lineTokens.length;

        					  String configName="";
        					  String configValue="";
        					  String confPart="";
        					  BASEURL="http://127.0.0.1/";
        					  String serverIP="";
        					  int httpPort=80;

        					  for (int i=0 ;i<tokenCount; i++)
        					  {
        						  confPart = lineTokens[i];


        						  // Only the text between the first and second '=' is taken as the
        						  // value; an entry without '=' is skipped.
        						  String[] equalTokens = confPart.split("=");
        						  if (equalTokens.length>1)
        						  {
        							  configName = equalTokens[0];
        							  configValue = equalTokens[1];

        							  configName=configName.trim();
        							  configValue=configValue.trim();

        							  if (configName.toLowerCase().equals("ip")) {  serverIP=configValue;  }
        							  // A non-numeric httpport throws NumberFormatException, which
        							  // the IOException handler here does not catch, so it leaves
        							  // getImage2.
        							  if (configName.toLowerCase().equals("httpport")) {  httpPort=Integer.parseInt(configValue);  }

        						  }
        					  }

        					  BASEURL="http://" + serverIP+":" + httpPort + "/";
        				  }
        	    	   		catch (IOException ex)
        	    	   		{
        	    	   			// On a read error BASEURL stays empty, so unless silent mode sets
        	    	   			// it below, the name is loaded as a local file.
        	    	   			System.out.print(  " # at " + configFileName +"# ");System.out.print( "E971: " + ex.getMessage() );
        	    	   		}
        			  }
        			  }
        		 }
        		 // Silent mode replaces BASEURL on every call for unlisted names: the debug host
        		 // in debug mode, else the local machine, both on httpPort.
        		 if (settings.smartphoneSilentMode==1)
        		 {
        			 if (settings.debugMode==1)
        			  {
        				  BASEURL = "http://" + settings.hostName + ":" + settings.httpPort + "/";
        				  System.out.println("Get Image " + fileName2+" from "+BASEURL);
        			  }
        			  else
        			  {
        				  BASEURL = "http://127.0.0.1:" + settings.httpPort + "/";
        				  System.out.println("Get Image " + fileName2+" from "+BASEURL);
        			  }
        		 }

        		 // A non-empty BASEURL makes the name a URL; otherwise it is read as a local file
        		 // path.
        		 if (BASEURL.length()>0)
        		 {
      	  			 String full_url= BASEURL + fileName2;

		 		   		try
		 		   		{
		 		   			// Only a malformed URL fails here, because Toolkit.getImage loads
		 		   			// lazily and an unreachable address still yields an Image; a malformed
		 		   			// one returns null without trying the error image.
		 		   			return Toolkit.getDefaultToolkit().getImage(new URL(full_url));
		 		   		}
		 		   		catch (IOException ex)
		 		   		{
		 		   			System.out.println ("~Fehler beim Lesen der URL " + full_url);
		 		   			System.out.print( "E972: " + ex.getMessage()+"/"+ex.getStackTrace() );
		 		   			return null;
		 		   		}
	 		   		}
        		 else
        		 {
        			 return this.getToolkit().getImage(fileName2);
        		 }
    		 }

	     // with a security manager: try to load known images from the class path
	     if ((fileName2.substring(0, 6).equals("images"))&&
	        		 (fileName2.substring(fileName2.length()-4, fileName2.length()).equals(".png")) &&
	        		 (isKnownImage(fileName2)==1))
	         {

 			   	// Reached only when a security manager is installed, since each path of the branch
 			   	// above returns; the test also needs the name to start with images and end with
 			   	// .png.
 			   	byte[] imageBytes=null;
 			   	 int b1 = 0;
 			   	 int len=0;
 			   	 byte[] buf1=null;
 			   	 Image visualImage = null;

 			   	 InputStream is = null;
 			   	 // imageSource.value collects the names of failed resources, each followed by ';'. A
 			   	 // name already in that list is swapped for a fixed substitute image instead of
 			   	 // being tried again.
 			   	 if (imageSource!=null)
                  if (imageSource.value.indexOf(fileName2+";")>=0)
                  {
                      System.out.println("Img Lock @"+fileName2);
                      fileName2="images/list_5_268.png";
                  }
 			   	 // getResourceAsStream resolves a name without a leading slash against this
 			   	 // class's package and returns null when the resource is missing, which leads to
 			   	 // the not-found path below.
 			   	 try
 			   	 {
 			   		 is = this.getClass().getResourceAsStream(fileName2);
 			   	 }
 			   	 catch (Exception e)
 			   	 {
 			   		 if (imageSource!=null)
 			   			 imageSource.value+=fileName2+";";
 			   	 }
 			   	 if (is!=null)
 			   	 {
 			   		 try
 			   		 {
 			   		// Read in the bytes
 			   		 do
 			   		 {
 			   			 // Chunks are sized from available() but never under 1024 bytes; each
 			   			 // chunk is appended by copying into a new array of len+b1 bytes, and the
 			   			 // loop ends only when read returns -1. Example: a 3000-byte resource read
 			   			 // in one chunk leaves len at 3000 after two reads.
 			   			 int bufLen  = is.available();
 			   			 if (bufLen<1024) bufLen=1024;
 			   			buf1  = new byte[bufLen];

 			   			b1 = is.read(buf1);
 			   			if(b1>0) {
 				   			byte[] copy = new byte[len+b1];
 				   			if(len>0)
 				   				System.arraycopy(imageBytes, 0, copy, 0, imageBytes.length);
 				   			System.arraycopy(buf1, 0, copy, len, b1);
 				   			imageBytes = copy.clone();
 				   			len += b1;
 				   			}
 			   			} while(b1 != -1);
 			   		 is.close();
 				   	 }
 			   		catch (IOException e) {
 			   	    System.err.println("Couldn't read stream from file Y: " + fileName2 + " -> "+e.getMessage());
 			   	  	           if (imageSource!=null)
 			   	  	 				 imageSource.value+=fileName2+";";
 			   	    return null;
 			   	  }

 			   	  // An empty resource is recorded as failed and gives null.
 			   	  if (len <= 0)
 			   	  {
 		   	    System.err.println("Empty file: " + fileName2);
 				if (imageSource!=null)
 	   	  	 				 imageSource.value+=fileName2+";";
 	    return null;
 			   	  }

 			   		try
 			   		{

                    java.awt.Toolkit myTools = null;
                    myTools = java.awt.Toolkit.getDefaultToolkit();

                    // Only an Error thrown while creating the image is caught; the failed name is
                    // then recorded and null returned.
                    visualImage = myTools.createImage(imageBytes);
 			   		}
 			   		catch (Error e) {
 			   		System.out.println ("Couldn't Toolkit file: " + fileName2);
 			   		System.out.print( "E991: " + e.getMessage()+"/"+e.getStackTrace() );
 			        if (imageSource!=null)
 		  	 			imageSource.value+=fileName2+";";

 			   		return null;
 			   		}
 			      return visualImage; //load successful
 		      }
 	    // A listed PNG that is not on the class path is recorded as failed. It is then tried over
 	    // the image source's base URL.
 	    System.out.println ("Couldn't find file: " + fileName2);
						     if (imageSource!=null)
	   	 							imageSource.value+=fileName2+";";
 		     }

           // Reached for unlisted names and for listed PNGs not loaded from the class path; with
           // no image source the error image is tried directly.
           if (imageSource!=null)
           {
                   // this will load image files which are actually in the web-content
		 		   String full_url= BASEURL + fileName2;

		 		   		try
		 		   		{
		 		   			// A malformed URL is printed and falls through to the error image.
		 		   			return Toolkit.getDefaultToolkit().getImage(new URL(full_url));
		 		   		}
		 		   		catch (IOException ex)
		 		   		{
		 		   			System.out.println ("~Fehler beim Lesen der URL " + full_url);
		 		   			System.out.print( "E972: " + ex.getMessage()+"/"+ex.getStackTrace() );
		 		   		}
           }
           else System.out.print( "IBuffer is null" );

           System.out.print( "Show Bug Image!" );
           // fall back to the error image, unless that one failed itself
           if (fileName.equals("images/list_5_444.png")) return null;

           // The recursion ends because the check compares the caller's original name: a call with
           // images/list_5_444.png returns null instead of recursing, while a mixed-case form
           // recurses once more with the lowercase name.
           return getImage2("images/list_5_444.png");

     } // end getImage

     /**
      * Reads a class path resource completely and decodes it with the default toolkit, returning
      * null when it is missing, unreadable, empty or rejected by an Error. Both values of withWS
      * lead to the same lookup, and unlike getImage2 it neither records failures nor falls back to
      * another image.
      */
     public final Image loadResourceImage( String fileName, int withWS )
     {
         Image visualImage = null;

            byte[] imageBytes=null;
		 	 int b1 = 0;
		 	 int len=0;
		 	 byte[] buf1=null;

		 	 InputStream is = null;
		 	 String fileName2 = fileName;

            if (withWS==1) //in Client:
            {
		 		is = getClass().getResourceAsStream(fileName);
            }
		  	else
		  	{
		 		 is = this.getClass().getResourceAsStream (fileName2);
		 	}

         	   if (is!=null)
	 	   	   {
	 	   		 try
	 	   		 {
	 	   		// Read in the bytes
	 	   		 do
	 	   		 {
	 	   			 // Same read loop as in getImage2: chunks of at least 1024 bytes appended
	 	   			 // until read returns -1.
	 	   			 int bufLen  = is.available();
	 	   			 if (bufLen<1024) bufLen=1024;
	 	   			buf1  = new byte[bufLen];

	 	   			b1 = is.read(buf1);
	 	   			if(b1>0) {
		 	   			byte[] copy = new byte[len+b1];
		 	   			if(len>0)
		 	   				System.arraycopy(imageBytes, 0, copy, 0, imageBytes.length);
		 	   			System.arraycopy(buf1, 0, copy, len, b1);
		 	   			imageBytes = copy.clone();
		 	   			len += b1;
		 	   			}
	 	   			} while(b1 != -1);
	 	   		 is.close();
		  	   }
	 	   		catch (IOException e) {
	 	   	    System.err.println("Couldn't read stream from file Y: " + fileName2 );
	 	   	  	System.out.print( "E993: " + e.getMessage()+"/"+e.getStackTrace() );
	 	   	    return null;
	 	   	  }


		  	  if (len <= 0)
		  	  {
	    System.err.println("Empty file: " + fileName2);
	   return null;
		  	  }

	 		try
	 		{
	 			visualImage = Toolkit.getDefaultToolkit().createImage(imageBytes);
	 		}
	 		catch (Error e) {
	 		System.err.println ("Couldn't Toolkit file: " + fileName2);
	 		System.out.print( "E995: " + e.getMessage()+"/"+e.getStackTrace() );

	 		return null;
	 		}

		      return visualImage; //load successful
	      }

           System.err.println ("Couldn't find file: " + fileName2);

	    return null;

     } //end load Resource

 }
