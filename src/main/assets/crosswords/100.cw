         D                                     
        DLLLLLL                     D          
         L                         DLLLL       
         L                          L          
         L  D                       L          
         L  L                D      L          
         LD L                L                 
          L L                L                 
        DLLLL              D L                 
          L               DLLLL                
   DLLLLLLL                L L       D         
                         D L        DLLLLLLL   
                        DLLLLL       L         
      D                  L L       D L         
     DLLLLL              L L      DLLLL        
    D L               D  L      D  L L    D    
    L L               L  L      L  L      L    
  DLLLL             DLLLLL      L  L      L    
  D L                 L      DLLLLLL      L    
 DLLLL            DLLLLL    D   L         L    
  L L           D     L    DLLLLLL        L    
  L             L           L   L         L    
DLLLL           L         D L                  
  L             L        DLLLLL                
  L   D    D    L         L L                  
      L   DLLLLLLLDLLLLLL L L        D         
      L    L    L D       L   D      L    D    
      L    L      L   DLLLLLL L    D L    L    
      LDLLLL    D L       L DLLLLL L L    L    
   D  L        DLLLLLL D  LD  L  D L L DLLLL D 
   L   DLLLLL   L L    L   L  L DLLLLL    L  L 
 D L          D L L    L DLLLLLL L L         L 
DLLLLL        L L L    L   L  L  L L      DLLLL
 L L     D  DLLLLL  D  L   L D   L L         L 
 L L     L    L L  DLLLL   LDLLLLL           L 
 L L     L  D L     L      L L      D     D  L 
   L DDLLLL L L  DLLLLLLL    L      L    DLLLL 
     L   LDLLLL D   L  D     L      L     L    
   DLLLLLL  L  DLLLLL DLLLLLLL  D   L  DLLLLLL 
   D L      L D L      L      DDLLLLL     L D  
  DLLLL D   LDLLLLL    L      L L        DL L  
   L L DLLLLL L L  DLLLLL     L L        LDLLLL
   L    L     L L      L      L L        L  L  
   L DLLLLLL  L L         DLLLLLLL       L  L  
        L                     L L    DLLLLLLL  
   DLLLLL        DLLLLLLL     L                
