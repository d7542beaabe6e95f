/*
 * Turns a PortalContentSearchEntity into portal searches in two forms: PortalQueryParameters for
 * the SDK search, and, for the Living Atlas, a raw REST search URL that requestLivingAtlas fetches
 * and parses into PortalItems. Both paths read the current portal from the PortalMangerRepository
 * singleton, so a portal must be set before they run or they return null. The Living Atlas group
 * is looked up on each call by running the portal's livingAtlasGroupQuery through findGroups and
 * taking the first group's id. Query text is assembled from the entity's data type, time, status,
 * group scope and free-text fields.
 */
package com.esri.earth.portal.repository

import com.sytenix.ArcGISEnvironment
import com.sytenix.LoadStatus
import com.sytenix.httpcore.Request
import com.sytenix.mapping.PortalItem
import com.sytenix.portal.PortalQueryParameters
import com.sytenix.portal.PortalQuerySortOrder
import com.esri.earth.portal.content.entity.GroupTypeTab
import com.esri.earth.portal.content.entity.defaultDataTypeQuery
import com.esri.earth.portal.content.entity.LivingAtlasTag
import com.esri.earth.portal.content.entity.PortalContentSearchEntity
import com.esri.earth.search.formatPortalUrl
import org.json.JSONArray
import org.json.JSONObject

class PortalContentRepository {

    /**
     * 设置搜索的请求参数
     */
  suspend fun getPortalQueryParameters(content:PortalContentSearchEntity): PortalQueryParameters? {

        // Builds the query text in a fixed order: type clause, time, status, then the group-scoped
        // clause and the free text. It returns null when a group scope cannot be resolved.
        val queryBuffer =  StringBuilder()

        // With no data type, the search is limited to the fixed list of map, feature, image, KML,
        // scene, vector tile, web map and 3D tiles types.
        if(content.dataType.isNullOrEmpty()){
            queryBuffer.append("type:(\"Map Service\" OR \"Feature Service\" OR \"Image Service\" OR \"KML\" OR \"Scene Service\" OR \"Web Scene\" OR \"Mobile Scene Package\" OR \"Vector Tile Service\" OR \"Web Map\" OR \"3DTiles Service\")")
        } else {
            queryBuffer.append("type:(${content.dataType})")
        }

        if(!content.time.isNullOrEmpty())
            queryBuffer.append(content.time)
        if(!content.status.isNullOrEmpty())
            queryBuffer.append(" ${content.status}")

        when(content.groupTag){
            GroupTypeTab.Public->{
                queryBuffer.append(" ${content.searchContent}")
            }
            GroupTypeTab.LivingAtlas->{
                // The group query comes from the portal info, and findGroups runs it. The first
                // matching group's id then scopes the item search. If there is no portal, the
                // group search fails, or no group is found, the result is null.
                val livingAtlasGroupQuery=PortalMangerRepository.getInstance().getCurrentPortal()?.portalInfo?.livingAtlasGroupQuery
                val portal=PortalMangerRepository.getInstance().getCurrentPortal()
                portal?:return null
                val groupSearchParameter= PortalQueryParameters(livingAtlasGroupQuery.toString())
                val groupResult=portal.findGroups(groupSearchParameter).getOrNull()
                if(groupResult?.results.isNullOrEmpty())
                    return null
                groupResult?.results?.let {result->
                    val lifeAltasGroupQuery= "group:(${result.first().id})"
                    queryBuffer.append(" $lifeAltasGroupQuery")
                    queryBuffer.append(" ${content.searchContent}")
                }
            }
            GroupTypeTab.MyGroups->{
                val portal=PortalMangerRepository.getInstance().getCurrentPortal()
                portal?:return null
                // The user is loaded before its groups are read. A load status other than Loaded,
                // or a user with no groups, gives null.
                portal.user?.load()
                if(portal.user?.loadStatus?.value!=LoadStatus.Loaded)
                    return null
                if(portal.user?.groups.isNullOrEmpty())
                    return null
                // Each id is quoted and followed by " OR ". Cutting at the last "OR" drops the
                // trailing separator, so ids a and b give group:("a" OR "b" ).
                val myGroupQueryBuffer=java.lang.StringBuilder()
                portal.user?.groups?.forEach {
                    myGroupQueryBuffer.append("\"${it.id}\" OR ")
                }
                val myGroupQuery = "group:(${myGroupQueryBuffer.substring(0,myGroupQueryBuffer.lastIndexOf("OR"))})"
                queryBuffer.append(" $myGroupQuery")
                queryBuffer.append(" ${content.searchContent}")

            }
            GroupTypeTab.MyContent->{
                // Restricts results to items owned by the current user's username.
                val ownerQueryInfo="owner:${PortalMangerRepository.getInstance().getCurrentPortal()?.user?.username}"
                queryBuffer.append(" $ownerQueryInfo")
                queryBuffer.append(" ${content.searchContent}")
            }
            GroupTypeTab.MyOrganization->{
                val ownerQueryInfo="orgid:${PortalMangerRepository.getInstance().getCurrentPortal()?.user?.organizationId}"
                queryBuffer.append(" $ownerQueryInfo")
                queryBuffer.append(" ${content.searchContent}")
            }
            GroupTypeTab.MyFavorites->{
                // Favorites are searched as the user's favorites group.
                val ownerQueryInfo="group:${PortalMangerRepository.getInstance().getCurrentPortal()?.user?.favoritesGroupId}"
                queryBuffer.append(" $ownerQueryInfo")
                queryBuffer.append(" ${content.searchContent}")
            }
            else ->{
                // Other tabs add only the free text after the type, time and status clauses.
                queryBuffer.append(" ${content.searchContent}")
            }
        }

        val queryInfo=queryBuffer.toString()

        val contentSearchParameter= PortalQueryParameters(queryInfo)
        // A Living Atlas tag other than All is added as a /Categories/ path. All leaves the search
        // unfiltered by category.
        if(content.groupTag==GroupTypeTab.LivingAtlas){
            if(content.livingAtlasTag!=LivingAtlasTag.All){
                contentSearchParameter.categories.add("/Categories/"+content.livingAtlasTag.query)
            }
        }
        if(content.groupTag!=GroupTypeTab.MyContent) {
            contentSearchParameter.sortField = content.sortField
        }else{
                // For MyContent, numviews and owner are replaced with relevance; every other sort
                // field passes through unchanged.
                val sortField=when(content.sortField){
                    "numviews"->{
                        "relevance"
                    }
                    "owner"->{
                        "relevance"
                    }
                    else->{
                        content.sortField
                    }
                }
            contentSearchParameter.sortField =sortField
        }

        // Only the exact string "asc" sorts ascending; any other value sorts descending.
        if(content.sortOrder == "asc") {
            contentSearchParameter.sortOrder = PortalQuerySortOrder.Ascending
        }else{
            contentSearchParameter.sortOrder = PortalQuerySortOrder.Descending
        }
        // Paging values are copied as they are: pageLimit sets the page size and startIndex sets
        // where the page begins.
        contentSearchParameter.limit =content.pageLimit
        contentSearchParameter.startIndex=content.startIndex

        return contentSearchParameter

     }


    /**
     * 获取数据目录的Url
     */
    suspend fun getLivingAtlasUrl(portalContentSearchEntity: PortalContentSearchEntity):Result<String>?{
        // Finds a single group, the first by title in ascending order, from the portal's Living
        // Atlas group query, then builds a REST search URL under that group. It returns null when
        // there is no portal, the group search fails, or no group is found.
        val livingAtlasGroupQuery=PortalMangerRepository.getInstance().getCurrentPortal()?.portalInfo?.livingAtlasGroupQuery
        val portal=PortalMangerRepository.getInstance().getCurrentPortal()
        portal?:return null
        val groupSearchParameter= PortalQueryParameters(livingAtlasGroupQuery.toString())
        //返回一个
        groupSearchParameter.limit =1
        groupSearchParameter.sortField ="title"
        groupSearchParameter.sortOrder= PortalQuerySortOrder.Ascending
        val groupResult=portal.findGroups(groupSearchParameter).getOrNull()
        groupResult?.let {result->
            if(result.results.isNullOrEmpty())
                return null
            val livingAtlasGroupQuery= result.results.first().id
            // The portal URL is passed through formatPortalUrl before the group path and the query
            // string are appended.
            return Result.success(formatPortalUrl(PortalMangerRepository.getInstance().getCurrentPortal()?.url.toString())+appendLivingAtlasUri("/sharing/rest/content/groups/$livingAtlasGroupQuery",portalContentSearchEntity))
        }
        return  null
    }


    private fun appendLivingAtlasUri(url: String, portalContentSearchEntity: PortalContentSearchEntity):String{
        // Appends the query string. The num and start parameters carry the paging, so pageLimit 20
        // and startIndex 1 give /search?&num=20&start=1.
        val mUrl=StringBuilder(url)

            mUrl.append("/search?&num=${portalContentSearchEntity.pageLimit}&start=${portalContentSearchEntity.startIndex}")
            if(portalContentSearchEntity.livingAtlasTag!=LivingAtlasTag.All){
                mUrl.append("&categories=/Categories/${portalContentSearchEntity.livingAtlasTag.query}")
            }
          // Without free text, q holds only the type clause. With free text, the text is wrapped
          // in parentheses ahead of the type clause, and an empty data type falls back to
          // defaultDataTypeQuery.
          if(portalContentSearchEntity.searchContent.isNullOrEmpty()){
              mUrl.append("&q=type:(${
                if(portalContentSearchEntity.dataType.isNullOrEmpty())  "\"Map Service\" OR \"Feature Service\" OR \"Image Service\" OR \"KML\" OR \"Scene Service\" OR \"Web Scene\" OR \"Mobile Scene Package\" OR \"Vector Tile Service\" OR \"Web Map\" OR \"3DTiles Service\"" 
                else  portalContentSearchEntity.dataType})")
          }else{
              mUrl.append("&q=(${portalContentSearchEntity.searchContent})(type:( ${
                if(portalContentSearchEntity.dataType.isNullOrEmpty()) defaultDataTypeQuery
                else  portalContentSearchEntity.dataType}))")
          }
        // Time and status are appended straight after q, so they become part of the q value rather
        // than separate parameters.
        if(!portalContentSearchEntity.time.isNullOrEmpty())
            mUrl.append(" AND ${portalContentSearchEntity.time}")
        if(!portalContentSearchEntity.status.isNullOrEmpty())
            mUrl.append(" ${portalContentSearchEntity.status}")

        // sortField is left out when empty. sortOrder is always written with the entity's value,
        // and f=pjson asks for a JSON response.
        if(!portalContentSearchEntity.sortField.isNullOrEmpty())
            mUrl.append("&sortField=${portalContentSearchEntity.sortField}")
        mUrl.append("&sortOrder=${portalContentSearchEntity.sortOrder}")
            .append("&f=pjson")

        return mUrl.toString()
    }

    suspend fun requestLivingAtlas(url:String,onResult:(List<PortalItem>)->Unit){
        // Sends the built URL through the ArcGIS HTTP client and reports through onResult: an
        // empty list on failure, otherwise the items parsed from the response.
        val livingAtlasRequest = Request.builder().url(url).build()
        val result = ArcGISEnvironment.arcGISHttpClient.execute(livingAtlasRequest)
        if(result.isFailure){
            onResult(emptyList())
        }else{
            val response=result.getOrThrow()
            val portaItems = arrayListOf<PortalItem>()
            // Items are read from the results array of the JSON body; a missing or empty array
            // yields an empty list.
            val jsonObject = JSONObject(response.body?.string())
            val results: JSONArray? = jsonObject.optJSONArray("results")
            if (results != null && results.length()>0) {
                for (i in 0..<results.length()) {
                    var jsonObjects = results.get(i) as JSONObject
                    // Each entry is turned into a PortalItem bound to the current portal. Entries
                    // that fail to parse are skipped, and so is every entry when no portal is set.
                    val portalItem=
                        PortalMangerRepository.getInstance()?.getCurrentPortal()?.let { portal ->
                            PortalItem.fromJsonOrNull(
                                jsonObjects.toString(),
                                portal)
                        }
                    // Each item is loaded before it is added, one after another in response order.
                    portalItem?.load()
                    portalItem?.let {
                        portaItems.add(it)
                    }

                }
            }
            onResult(portaItems)
        }
    }






}
