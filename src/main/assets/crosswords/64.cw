 DLLLL  D   DLLLLL           D   
       DLLLLL    D    D      L   
        L        L   DLLLLLL L   
        L D      L D  L      L   
        L L      L L  L   D  L   
        L L      L L  L   L  L   
        L L      L L  L DLLLLL   
          L        L  L   L      
          L   DLLLLL      L   D  
     DLLLLL    D              L  
     D        DLLLLLL         L  
    DLLLLLLL   L          DLLLLL 
     L      D  L              L  
     L      L  L                 
     L      L               D    
     L      L D             L    
       D    LDLLLLL      D  L  D 
      DLLLLLL L         DLLLLL L 
       L D    L   D      L  L  L 
       LDLLLL L   L      L     L 
       L L D  L   L D    L   D L 
  D    L LDLLLL   LDLLLLLL   L L 
 DLLLLLL L L      L L      DLLLL 
  L   D    LDLLLLLL LDLLLL   L   
  L  DLLLLLL  D     L   D    L  D
  L D L      DLLLLLLL  DLLLLLLD L
  LDLLLL    D L   D   D L     L L
 D  L L    DLLLLL L  DLLLLL   L L
DLLLLL      L L DLLLL L L D   L L
 L  L       L L   L   L LDLLLLLLL
 L          L L   L   L L L   L  
 L    DLLLLLL         L   L   L  
                DLLLLLL   L      
