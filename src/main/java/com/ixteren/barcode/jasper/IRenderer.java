package com.ixteren.barcode.jasper;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws into a report's area.
 */
public interface IRenderer {

    /**
     * Draws onto the given graphics within the given area.
     */
    void draw(Graphics2D g2d, Rectangle2D area) throws Exception;
}
