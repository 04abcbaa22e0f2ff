/*
 * Holds a gridded forecast payload and its drawing features. It stores lat/lon bounds, gap and
 * count values, three two-dimensional value grids (direct, speed, data) and a list of features
 * shaped like GeoJSON Feature objects. Each feature carries a type, styling properties with
 * optional contour-label settings, and a geometry holding nested coordinate lists. The class only
 * stores and returns values, and no field is checked or derived from another.
 */
package com.fensarel.nwapp_wh.number_forecast;

import java.util.List;

public class WindGridValueResponse {
    /**
     * Prints the grids and the bounds. Features has no toString of its own, so each feature prints
     * with Object's default form rather than its properties.
     */
    @Override
    public String toString() {
        return "WindGridValueResponse{" +
                "direct=" + direct +
                ", speed=" + speed +
                ", data=" + data +
                ", features=" + features +
                ", maxLat=" + maxLat +
                ", maxLon=" + maxLon +
                ", minLat=" + minLat +
                ", minLon=" + minLon +
                ", xGap=" + xGap +
                ", xNum=" + xNum +
                ", yGap=" + yGap +
                ", yNum=" + yNum +
                '}';
    }

    /**
     * The four bounds are plain doubles, and nothing here checks that the minimum is below the
     * maximum.
     */
    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;
    private double xGap;
    /**
     * The count fields are doubles, not ints, so callers using them as grid sizes or loop limits
     * must cast.
     */
    private double xNum;
    private double yGap;
    private double yNum;
    /**
     * Each grid is a list of rows of boxed Doubles. Nothing here checks that row lengths match
     * each other or the count fields.
     */
    private List<List<Double>> direct;
    private List<List<Double>> speed;
    private List<List<Double>> data;
    /**
     * Exposed only through a getter; no code in this class assigns it.
     */
    private List<Features> features;

    /**
     * Returns the stored list itself, so changes made by the caller are seen by every other holder
     * of this response.
     */
    public List<Features> getFeatures() {
        return features;
    }

    public List<List<Double>> getData() {
        return data;
    }

    public void setData(List<List<Double>> data) {
        this.data = data;
    }

    public List<List<Double>> getDirect() {
        return direct;
    }

    public void setDirect(List<List<Double>> direct) {
        this.direct = direct;
    }

    public List<List<Double>> getSpeed() {
        return speed;
    }

    public void setSpeed(List<List<Double>> speed) {
        this.speed = speed;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getxGap() {
        return xGap;
    }

    public void setxGap(double xGap) {
        this.xGap = xGap;
    }

    public double getxNum() {
        return xNum;
    }

    public void setxNum(double xNum) {
        this.xNum = xNum;
    }

    public double getyGap() {
        return yGap;
    }

    public void setyGap(double yGap) {
        this.yGap = yGap;
    }

    public double getyNum() {
        return yNum;
    }

    public void setyNum(double yNum) {
        this.yNum = yNum;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing WindGridValueResponse
     * instance. The same holds for the nested Properties, IsoLineText and Geometry classes.
     */
    public class Features {

        private String type;
        private Properties properties;
        private Geometry geometry;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        /**
         * Styling for one feature. The fill and stroke flags are separate booleans from the fill
         * and stroke colour strings.
         */
        public class Properties {

            private int strokeWidth;
            /**
             * The only public field here, with no getter or setter. Code reads and writes it
             * directly.
             */
            public String fillColor;
            private String _styleName;
            private String isoLineVal;
            private IsoLineText isoLineText;
            private String strokeColor;
            private String dashArray;
            private boolean fill;
            private boolean stroke;

            public void setStrokeWidth(int strokeWidth) {
                this.strokeWidth = strokeWidth;
            }

            public int getStrokeWidth() {
                return strokeWidth;
            }

            public void set_styleName(String _styleName) {
                this._styleName = _styleName;
            }

            public String get_styleName() {
                return _styleName;
            }

            public void setIsoLineVal(String isoLineVal) {
                this.isoLineVal = isoLineVal;
            }

            public String getIsoLineVal() {
                return isoLineVal;
            }

            public void setIsoLineText(IsoLineText isoLineText) {
                this.isoLineText = isoLineText;
            }

            public IsoLineText getIsoLineText() {
                return isoLineText;
            }

            public void setStrokeColor(String strokeColor) {
                this.strokeColor = strokeColor;
            }

            public String getStrokeColor() {
                return strokeColor;
            }

            public void setDashArray(String dashArray) {
                this.dashArray = dashArray;
            }

            public String getDashArray() {
                return dashArray;
            }

            public void setFill(boolean fill) {
                this.fill = fill;
            }

            /**
             * Boolean accessors are named getFill and getStroke rather than isFill and isStroke.
             * Callers and any property-name-based tooling must use those names.
             */
            public boolean getFill() {
                return fill;
            }

            public void setStroke(boolean stroke) {
                this.stroke = stroke;
            }

            @Override
            public String toString() {
                return "Properties{" +
                        "strokeWidth=" + strokeWidth +
                        ", fillColor='" + fillColor + '\'' +
                        ", _styleName='" + _styleName + '\'' +
                        ", isoLineVal='" + isoLineVal + '\'' +
                        ", isoLineText=" + isoLineText +
                        ", strokeColor='" + strokeColor + '\'' +
                        ", dashArray='" + dashArray + '\'' +
                        ", fill=" + fill +
                        ", stroke=" + stroke +
                        '}';
            }

            public boolean getStroke() {
                return stroke;
            }

            /**
             * Contour-label settings. The style sub-object exposes height, asent and color as
             * public string fields without accessors.
             */
            public class IsoLineText {

                public class IsoLineTextStyle {

                    public String height;
                    public String asent;
                    public String color;
                }

                private IsoLineTextStyle isoLineTextStyle;
                private double minIntervalPointNum;
                private double showTextNum;
                private String lineText;
                private String backGroundColor;
                private double padding;

                public void setIsoLineTextStyle(IsoLineTextStyle isoLineTextStyle) {
                    this.isoLineTextStyle = isoLineTextStyle;
                }

                public IsoLineTextStyle getIsoLineTextStyle() {
                    return isoLineTextStyle;
                }

                /**
                 * Takes an int but stores it in a double field, so the getter returns a double,
                 * for example 3 becomes 3.0. The same widening applies to showTextNum and padding.
                 */
                public void setMinIntervalPointNum(int minIntervalPointNum) {
                    this.minIntervalPointNum = minIntervalPointNum;
                }

                public double getMinIntervalPointNum() {
                    return minIntervalPointNum;
                }

                public void setShowTextNum(int showTextNum) {
                    this.showTextNum = showTextNum;
                }

                public double getShowTextNum() {
                    return showTextNum;
                }


                public void setLineText(String lineText) {
                    this.lineText = lineText;
                }

                public String getLineText() {
                    return lineText;
                }

                public void setBackGroundColor(String backGroundColor) {
                    this.backGroundColor = backGroundColor;
                }

                public String getBackGroundColor() {
                    return backGroundColor;
                }

                public void setPadding(int padding) {
                    this.padding = padding;
                }

                public double getPadding() {
                    return padding;
                }


                @Override
                public String toString() {
                    return "IsoLineText{" +
                            "isoLineTextStyle=" + isoLineTextStyle +
                            ", minIntervalPointNum=" + minIntervalPointNum +
                            ", showTextNum=" + showTextNum +
                            ", lineText='" + lineText + '\'' +
                            ", backGroundColor='" + backGroundColor + '\'' +
                            ", padding=" + padding +
                            '}';
                }
            }
        }

        public class Geometry {

            private String type;
            /**
             * Three levels of nesting: a list of lines or rings, each a list of positions, each a
             * list of Doubles.
             */
            private List<List<List<Double>>> coordinates;

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }

            public void setCoordinates(List<List<List<Double>>> coordinates) {
                this.coordinates = coordinates;
            }

            public List<List<List<Double>>> getCoordinates() {
                return coordinates;
            }


            @Override
            public String toString() {
                return "Geometry{" +
                        "type='" + type + '\'' +
                        ", coordinates=" + coordinates +
                        '}';
            }
        }
    }
}
