/*
 * Holds one chart series: a name, a type, a list of nodes, a list of links between them, a focus
 * flag and a line style. The three nested classes are built only through their constructors and
 * have no getters, so nothing reads them back; their field names are the keys written out for the
 * page. A link names its two ends by node name, so a link's source and target should match the
 * name of a DataBean in data.
 */
package com.zaltanix.cdt.model;

import java.util.List;

/**
 * One ECharts sankey series, serialized with Gson for the chart page.
 */
public class ChatSeriesBean {

    /**
     * The series name, set by the caller; nothing here checks it against the nodes.
     */
    private String name;
    private List<DataBean> data;
    private List<LinksBean> links;
    /**
     * The series kind as text, written out exactly as set; nothing here limits which values are
     * allowed.
     */
    private String type;
    private boolean focusNodeAdjacency;
    private LineStyleBean lineStyle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<LinksBean> getLinks() {
        return links;
    }

    public void setLinks(List<LinksBean> links) {
        this.links = links;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both getters read the same field, so Kotlin can use either isFocusNodeAdjacency or
     * focusNodeAdjacency.
     */
    public boolean isFocusNodeAdjacency() {
        return focusNodeAdjacency;
    }

    public boolean getFocusNodeAdjacency() {
        return focusNodeAdjacency;
    }

    public void setFocusNodeAdjacency(boolean focusNodeAdjacency) {
        this.focusNodeAdjacency = focusNodeAdjacency;
    }

    public LineStyleBean getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(LineStyleBean lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * One node of the series. Links refer to it only by name, so two nodes with the same name
     * cannot be told apart by a link.
     */
    public static class DataBean {
        private String name;
        private ItemStyle itemStyle;

        public DataBean(String name, ItemStyle itemStyle) {
            this.name = name;
            this.itemStyle = itemStyle;
        }
    }

    /**
     * One edge from the node named source to the node named target. Its value is an int, so a
     * fractional amount must be converted before the link is built.
     */
    public static class LinksBean {
        private String source;
        private String target;
        private int value;
        private LineStyleBean lineStyle;

        public LinksBean(String source, String target, int value, LineStyleBean lineStyle) {
            this.source = source;
            this.target = target;
            this.value = value;
            this.lineStyle = lineStyle;
        }
    }

    /**
     * Used for the whole series and for each link. Color is plain text and curveness is a double,
     * and both are passed through unchecked.
     */
    public static class LineStyleBean {
        private String color;
        private double curveness;

        public LineStyleBean(String color, double curveness) {
            this.color = color;
            this.curveness = curveness;
        }
    }
}
