import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Map of the addresses read from a stream, one a line, that start with 
 * the prefix and are at least minLength characters long; each address is 
 * its own key and value.
 */
public final class ResourceMap extends Hashtable implements Runnable
{
   private InputStream stream;
   private final String prefix;
   private final int minLength;
   
   /**
    * @param stream
    * @param prefix the start of the addresses to keep, empty for all
    * @param minLength the length of the shortest address kept
    */
   public ResourceMap(InputStream stream, String prefix, int minLength)
   {
      this.stream    = stream;
      this.prefix    = prefix;
      this.minLength = minLength;
   }
   
   /**
    * Returns this for chaining; run adds to the entries already held and never removes any.
    */
   public ResourceMap setStream(InputStream stream)
   {
      this.stream = stream;
      return this;
   }
   
   /**
    * Reads the stream as UTF-8 text, then closes it.
    */
   public void run()
   {
      if ( this.stream == null )
      {
         return;
      }
      
      try
      {
         InputStreamReader reader = new InputStreamReader(this.stream, "UTF-8");
         StringBuffer line = new StringBuffer();
         int read;
         do
         {
            read = reader.read();
            // End of stream also ends a line, so a last line without a break is kept; "\r\n"
            // yields an empty line between.
            if ( read == -1 || read == '\n' || read == '\r' )
            {
               this.putLine(line.toString().trim());
               line.setLength(0);
            }
            else
            {
               line.append((char)read);
            }
         }
         while ( read != -1 );
         
         reader.close();
      }
      catch (IOException exception)
      {
         // the map keeps the addresses read so far
      }
   }
   
   private void putLine(String line)
   {
      // An empty prefix matches every line; empty lines pass only when prefix is empty and
      // minLength is 0 or less.
      if ( line.startsWith(this.prefix) && line.length() >= this.minLength )
      {
         this.put(line, line);
      }
   }
}
