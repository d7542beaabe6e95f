/*
 * Holds the palette, the single colors and the text templates that ChartSnippetHelper fills. The
 * page template hosts one canvas and a script that constructs a Chart.js chart from
 * {{ChartSettings}}. The four config templates are JavaScript object literals rather than strict
 * JSON, so they are inserted unquoted. Their {{labels}}, {{data}} and color placeholders take
 * array literals or raw strings. Every config hides the legend and title. The bar configs start
 * the value axis at zero and hide the category tick labels, and the line config hides its x axis.
 */
@file:JvmName("ChartSnippetHelperKt")

package com.esri.earth.identify.helper

/**
 * Inserted as a bare string; LineChartConfig wraps {{lineColor}} in quotes itself, so the value
 * must not carry its own.
 */
const val LINE_COLOR = "#274D6D"
/**
 * Repeated once per bar inside the bkColors list, which the filler quotes; that same list feeds
 * both backgroundColor and borderColor in the bar configs.
 */
const val BAR_BACKGROUND_COLOR = "#274D6D"
/**
 * Nine-entry palette that SelectPieColors cycles through by slice index. The pie builder appends a
 * two-digit alpha to each entry, so entries need to stay six-digit hex colors.
 */
val DEFAULT_COLORS = arrayOf(
    "#4dc9f6",
    "#f67019",
    "#f53794",
    "#537bc4",
    "#acc236",
    "#166a8f",
    "#00a950",
    "#58595b",
    "#8549ba"
)


/**
 * {{AGE3rdPartyDir}} is the asset root for Chart.js. {{canvasId}} appears twice so the script
 * looks up the canvas it just declared. {{ChartSettings}} receives a filled config. Each chart is
 * assigned to window.myBar, so with several snippets on one page that variable holds the last one
 * built.
 */
const val ChartBaseTemplate = """<div id="container" style="width: 80%;">
	                                <script src="{{AGE3rdPartyDir}}/chart/Chart.min.js"></script>
                                    <link href="{{AGE3rdPartyDir}}/chart/Chart.min.css" rel="stylesheet">
                                    <canvas id="canvas{{canvasId}}" style="background-color: #e7eef6;"></canvas>
	                                <script>
		                                var ctx = document.getElementById('canvas{{canvasId}}').getContext('2d');
		                                window.myBar = new Chart(ctx, {{ChartSettings}});
	                                </script>
                                    </div>"""

/**
 * json data for vertical bar chart
 */
const val VerticalBarChartConfig = """{
                type: 'bar',
                data: {
                    labels: {{labels}},
                    datasets: [{
                        label: '',
                        backgroundColor: {{bkColors}},
                        borderColor: {{bkColors}},
                        borderWidth: 1,
                        data: {{data}}
                    }]
                },
                options: {
                    responsive: true,
                    legend: {
                        display: false,
                        position: 'top',
                    },
                    title: {
                        display: false,
                        text: ''
                    },
                    scales: {
                        yAxes: [{
                            ticks: {
                                beginAtZero: true
                            }
                        }],
                        xAxes: [{
                            ticks: {
                                display:false
                            }
                        }]
                    }
                }
            }"""

/**
 * json data for horizontal bar chart
 */
const val HorizontalBarChartConfig = """{
                type: 'horizontalBar',
                data: {
                    labels: {{labels}},
                    datasets: [{
                        label: '',
                        backgroundColor: {{bkColors}},
                        borderColor: {{bkColors}},
                        borderWidth: 1,
                        data: {{data}}
                    }]
                },
                options: {
                    responsive: true,
                    legend: {
                        display: false,
                        position: 'top',
                    },
                    title: {
                        display: false,
                        text: ''
                    },
                    scales: {
                        xAxes: [{
                            ticks: {
                                beginAtZero: true
                            }
                        }],
                        yAxes: [{
                            ticks: {
                                display:false
                            }
                        }],
                    }
                }
            }"""


/**
 * json data for pie chart
 */
const val PieChartConfig = """{
                type: 'pie',
                data: {
                    labels: {{labels}},
                    datasets: [{
                        data: {{data}}
                    }]
                },
                options: {
                    legend: {
                        display: false,
                        position: 'top',
                    },
                    title: {
                        display: false,
                        text: ''
                    },
                    elements: {
				        arc: {
					        backgroundColor: {{pieColors}},
					        hoverBackgroundColor: {{pieHoverColors}}
				        }
                    }
                }
            }"""

/**
 * json data for line chart
 */
const val LineChartConfig = """{
                type: 'line',
                data: {
                    labels: {{labels}},
                    datasets: [{
                        label: '',
                        fill: false,
                        backgroundColor: '{{lineColor}}',
                        borderColor: '{{lineColor}}',
                        data: {{data}}
                    }],
                },
                options: {
                    responsive: true,
                    legend: {
                        display: false,
                        position: 'top',
                    },
                    title: {
                        display: false,
                        text: ''
                    },
                    hover: {
					    mode: 'nearest',
					    intersect: true
				    },
                    scales: {
                        xAxes: [{
                            display: false
                        }],
                        yAxes: [{
                             display: true
                        }],
                    }
                }
            }"""
