import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ResourceMapTest
{
   private static ResourceMap load(String text, String prefix) throws Exception
   {
      ResourceMap map = new ResourceMap(null, prefix, 3);
      map.setStream(new ByteArrayInputStream(text.getBytes("UTF-8"))).run();
      return map;
   }
   
   @Test
   public void keepsTrimmedAddressesWithThePrefixAndTheShortestLength() 
      throws Exception
   {
      // Trimmed, " 0700000001 " is kept; "07" is shorter than 3 and the empty lines, "\r\n"
      // included, are dropped, leaving 3 addresses.
      String text = " 0700000001 \r\n\r\n07\n0711000003\n\n+40722000004";
      
      ResourceMap all = load(text, "");
      assertEquals(3, all.size());
      assertEquals("0700000001", all.get("0700000001"));
      assertTrue(all.containsKey("+40722000004"));
      
      ResourceMap prefixed = load(text, "071");
      assertEquals(1, prefixed.size());
      assertTrue(prefixed.containsKey("0711000003"));
      
      // A null stream leaves the map empty.
      ResourceMap none = new ResourceMap(null, "", 3);
      none.run();
      assertEquals(0, none.size());
   }
}
