import com.ixteren.barcode.BarCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Configures a barcode from key=value parameters, as a servlet or a report would, and writes it.
 * Usage: java -cp "target/classes:target/lib/*" examples/Example.java out.png type=20 data=1234567890
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Map<String, String> param = new HashMap<>();
        // Arguments from the second on are key=value pairs handed to matchBarcodeParam; the first
        // is the output path.
        for (int k = 1; k < args.length; k++) {
            // The limit of 2 keeps any later "=" in the value, and a bare key maps to "".
            String[] pair = args[k].split("=", 2);
            param.put(pair[0], pair.length > 1 ? pair[1] : "");
        }

        BarCode barCode = new BarCode();
        barCode.matchBarcodeParam(param);
        if (!barCode.draw(args[0])) {
            System.err.println("Could not draw " + param + " to " + args[0]);
            System.exit(1);
        }
        System.out.println("Wrote " + args[0] + ", " + barCode.getGeneratedBarcodeImageWidthInPixel() + " x "
                + barCode.getGeneratedBarcodeImageHeightInPixel() + " pixels");
    }
}
